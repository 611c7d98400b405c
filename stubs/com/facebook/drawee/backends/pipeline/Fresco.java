/* Stand-in for Fresco's entry point: there is nothing to set up; it hands out the controller builder. */
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public class Fresco {
    /**
     * Does nothing here; Fresco sets up its image pipeline.
     */
    public static void initialize(Context context) {
    }

    public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
        return new PipelineDraweeControllerBuilder();
    }
}
