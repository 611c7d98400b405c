package com.tuya.smart.bluemesh.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import unnamed.MeshClientManager;

/**
 * Keeps the home's mesh across the app's pages: when the app comes to the front the mesh's online states
 * are asked again (the client is started when it is not connected); when no page is shown the client stops.
 */
public class MeshCrossActivityLifecycleObserver implements Application.ActivityLifecycleCallbacks {
    /**
     * Number of started pages; 0 means no page of the app is shown.
     */
    private int started;

    @Override
    public void onActivityStarted(Activity activity) {
        // Only the step from 0 to 1 queries. Moving between pages keeps the count above 0, because
        // the next page starts before the last one stops.
        if (started++ == 0) {
            MeshClientManager.getInstance().queryOnlineStatus();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The client stops only when the last shown page stops.
        if (--started == 0) {
            MeshClientManager.getInstance().stopClient();
        }
    }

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
