/*
 * Measures how long each fragment stays visible and reports it as a page-duration event. Resume,
 * becoming visible and being unhidden start timing; pause, becoming invisible and being hidden
 * stop it. Start times sit in a static map keyed by the fragment's hashCode, together with the
 * simple class name. Stopping removes the entry, takes elapsed time from the API provider's clock
 * and sends it as a string under "duration".
 */
package unnamed;

import android.app.Fragment;
import android.util.Pair;
import android.view.View;

import com.tuya.smart.statsdk.AnalysisManager;
import com.tuya.smart.statsdk.analysis.EventAnalysisImpl;

import java.util.HashMap;
import java.util.Map;

public class StatFragmentTracker {
    private static HashMap<Integer, Pair<Long, String>> pendingFragments = new HashMap<>();

    public static void onFragmentResume(Object fragment) {
        StatLogger.log("StatFragmentLifecycle", fragment.getClass().getName() + "onFragmentResume");
        startTracking(fragment);
    }

    public static void onFragmentPause(Object fragment) {
        StatLogger.log("StatFragmentLifecycle", fragment.getClass().getName() + "onFragmentPause");
        stopTracking(fragment);
    }

    public static void setFragmentUserVisibleHint(Object fragment, boolean isVisibleToUser) {
        StatLogger.log("StatFragmentLifecycle", fragment.getClass().getName() + "setFragmentUserVisibleHint");
        if (isVisibleToUser) {
            startTracking(fragment);
        } else {
            stopTracking(fragment);
        }
    }

    public static void onFragmentHiddenChanged(Object fragment, boolean hidden) {
        StatLogger.log("StatFragmentLifecycle", fragment.getClass().getName() + "onFragmentHiddenChanged");
        // hidden is inverted, so hidden true stops timing and false starts it.
        setFragmentUserVisibleHint(fragment, !hidden);
    }

    private static void startTracking(Object fragment) {
        View view = null;
        if (fragment instanceof Fragment) {
            view = ((Fragment)fragment).getView();
        } else if (fragment instanceof android.support.v4.app.Fragment) {
            view = ((android.support.v4.app.Fragment)fragment).getView();
        }
        // A fragment with no view yet is not timed, so its later stop reports nothing.
        if (view != null) {
            // A second start before a stop overwrites the earlier start time, so only the latest
            // span is reported.
            pendingFragments.put(fragment.hashCode(), new Pair<>(AnalysisManager.getApiProvider().getCurrentTimeStamp(), fragment.getClass().getSimpleName()));
        }
    }

    private static void stopTracking(Object fragment) {
        if (fragment != null) {
            Pair<Long, String> data = pendingFragments.remove(fragment.hashCode());
            // No entry means timing never started or already stopped, so duplicate stops send
            // nothing.
            if (data != null) {
                Long duration = AnalysisManager.getApiProvider().getCurrentTimeStamp() - data.first;
                String name = data.second;
                Map<String, Object> map = new HashMap<>();
                map.put("duration", String.valueOf(duration));
                EventAnalysisImpl.getInstance().pageDurationEvent(name, map);
            }
        }
    }
}
