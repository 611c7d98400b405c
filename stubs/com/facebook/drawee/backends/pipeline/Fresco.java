/* Stand-in for Fresco's entry point: image loading is not rebuilt here; it only records the set-up. */
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public class Fresco {
    private static boolean initialized;

    public static void initialize(Context context) {
        initialized = context != null;
    }

    public static boolean hasBeenInitialized() {
        return initialized;
    }
}
