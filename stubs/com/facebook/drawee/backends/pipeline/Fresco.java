/* Stand-in for Fresco's entry point: image loading is not rebuilt here, so there is nothing to set up. */
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public class Fresco {
    public static void initialize(Context context) {
    }
}
