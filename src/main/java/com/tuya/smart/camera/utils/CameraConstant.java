package com.tuya.smart.camera.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The camera pages that are open, so that the camera module can close them all. */
public class CameraConstant {
    private static final List<Activity> ACTIVITIES = new ArrayList<>();

    public static void attachActivity(Activity activity) {
        ACTIVITIES.add(activity);
    }

    public static void detachActivity(Activity activity) {
        ACTIVITIES.remove(activity);
    }

    public static void finishCamera() {
        for (Activity activity : new ArrayList<>(ACTIVITIES)) {
            activity.finish();
        }
        ACTIVITIES.clear();
    }
}
