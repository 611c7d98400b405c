/*
 * A static registry of open camera pages, so finishCamera can close them all at once. Each page
 * has to attach itself and detach when it goes away, or the list keeps holding it.
 */
package com.tuya.smart.camera.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The open camera pages; finishCamera closes them all. */
public class CameraConstant {
    private static final List<Activity> PAGES = new ArrayList<>();

    public static void attachActivity(Activity activity) {
        PAGES.add(activity);
    }

    public static void detachActivity(Activity activity) {
        PAGES.remove(activity);
    }

    public static void finishCamera() {
        // Looping over a copy lets PAGES change during the loop without a
        // ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(PAGES)) {
            activity.finish();
        }
    }
}
