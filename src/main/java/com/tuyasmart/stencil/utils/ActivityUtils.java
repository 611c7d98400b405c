/*
 * Both start methods launch the page first and then call transition, because
 * overridePendingTransition applies to the transition just started.
 */
package com.tuyasmart.stencil.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts a page with one of the app's transitions (0 none, 3 and 5 slide, others fade) and can
 * close the current page.
 */
public class ActivityUtils {
    public static void startActivity(Activity activity, Intent intent, int animation, boolean finish) {
        activity.startActivity(intent);
        transition(activity, animation, finish);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, int animation, boolean finish) {
        activity.startActivityForResult(intent, requestCode);
        transition(activity, animation, finish);
    }

    private static void transition(Activity activity, int animation, boolean finish) {
        // For example, animation 5 slides, 7 fades, and 0 keeps the system's default transition.
        if (animation == 3 || animation == 5) {
            activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        } else if (animation != 0) {
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        // Finishing comes only after the start and the override, so the override applies to the
        // new page's launch.
        if (finish) {
            activity.finish();
        }
    }
}
