package com.tuyasmart.stencil.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open pages, oldest first, kept from the activity lifecycle (init is called by the
 * Application), and the calls that close them.
 */
public class Constant {
    /**
     * Filled and emptied only by the lifecycle callbacks below, so its order is creation order.
     */
    private static final List<Activity> ACTIVITIES = new ArrayList<>();

    /**
     * Call once: each call registers another callback, and every page would then be listed twice.
     */
    public static void init(Application app) {
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ACTIVITIES.add(activity);
            }

            public void onActivityDestroyed(Activity activity) {
                ACTIVITIES.remove(activity);
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityResumed(Activity activity) {
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /** Closes every page but the newest. */
    public static void finishOtherActivity() {
        // The max keeps an empty list from calling subList(0, -1), which throws; with 3 pages the
        // first 2 finish. The copy keeps the loop off the list that onActivityDestroyed() changes.
        for (Activity activity : new ArrayList<>(ACTIVITIES.subList(0, Math.max(0, ACTIVITIES.size() - 1)))) {
            activity.finish();
        }
    }

    /** Closes every page but the one of that local class name. */
    public static void finishOtherActivity(String localClassName) {
        // Every page with that name stays, however many instances there are.
        for (Activity activity : new ArrayList<>(ACTIVITIES)) {
            if (!activity.getLocalClassName().equals(localClassName)) {
                activity.finish();
            }
        }
    }

    /** Closes every page. */
    public static void finishActivity() {
        for (Activity activity : new ArrayList<>(ACTIVITIES)) {
            activity.finish();
        }
    }

    public static void exitApplication() {
        finishActivity();
    }
}
