/*
 * Tracks which activities are started and not yet stopped, and turns those changes into analytics
 * events. Started activities are kept in a static map with their start time and simple class name.
 * When the map goes from empty to one entry, the first time in the process reports a startup-time
 * event and every later time reports a different event. Each stop removes its entry and reports
 * how many seconds the page was visible. Once no activity is left, pending analytics are flushed.
 */
package com.tuya.smart.statsdk.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Pair;

import com.tuya.smart.encrypteddb.set.KeyAssignmentsSetAsyc;
import com.tuya.smart.statsdk.AnalysisManager;
import com.tuya.smart.statsdk.analysis.EventAnalysisImpl;

import java.util.HashMap;
import java.util.Map;

import unnamed.StatConstants;

public class StatActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "StatActivityLifecycleCa";

    /**
     * Counts how often the map went from empty to one entry. It is static, so all instances share
     * it, and zero means no foreground start has been reported yet.
     */
    private static int count = 0;
    /**
     * Maps an activity's hashCode to its start time in milliseconds paired with its simple class
     * name. It is static and shared by every registered instance.
     */
    private static HashMap<Integer, Pair<Long, String>> sAliveActivityMap = new HashMap<>();

    @Override
    public void onActivityStarted(Activity activity) {
        addAliveActivity(activity);
        // The size is 1 only when this start left exactly one live activity. A start while another
        // activity is live gives 2 and reports nothing.
        if (sAliveActivityMap.size() == 1) {
            if (count == 0) {
                // Reads the stored start time asynchronously, using the current time if none is
                // stored, which gives a startup time near 0. Example: stored 1000 and now 3500
                // report "2500".
                KeyAssignmentsSetAsyc.getLong(StatConstants.startTimeKey, System.currentTimeMillis(), new KeyAssignmentsSetAsyc.LongFinishListener() {
                    @Override
                    public void onFinish(Long beginTime) {
                        long startupTime = System.currentTimeMillis() - beginTime;
                        Map<String, String> data = new HashMap<>();
                        data.put("startupTime", String.valueOf(startupTime));
                        AnalysisManager.event("0b2cca8f89350ce0e83ae38c9a8eda54", data, false);
                    }
                });
            } else {
                AnalysisManager.event("6f38b3c41c4702c6aa51db66520ad3c6", null, false);
            }
            // Runs right away, before the async callback fires, so a quick second foreground start
            // already takes the else branch.
            count++;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        removeAliveActivity(activity);
        // Flushes only when the last started activity has stopped.
        if (sAliveActivityMap.size() == 0) {
            AnalysisManager.flush();
        }
    }

    private static void addAliveActivity(Object activity) {
        if (activity != null) {
            sAliveActivityMap.put(activity.hashCode(), new Pair<Long, String>(System.currentTimeMillis(), activity.getClass().getSimpleName()));
        }
    }

    private static void removeAliveActivity(Object activity) {
        if (activity != null) {
            // Returns null for an activity that was never added, and in that case no duration
            // event is sent.
            Pair<Long, String> pair = sAliveActivityMap.remove(activity.hashCode());
            if (pair != null) {
                Long createdTime = pair.first;
                long now = System.currentTimeMillis();
                // Whole seconds, truncated: 2500 ms gives 2.
                Long duration = (now - createdTime) / 1000;
                Map<String, Object> map = new HashMap<>(1);
                map.put("duration", String.valueOf(duration));
                EventAnalysisImpl.getInstance().pageDurationEvent(pair.second, map);
            }
        }
    }

    /**
     * The remaining lifecycle callbacks do nothing here.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
