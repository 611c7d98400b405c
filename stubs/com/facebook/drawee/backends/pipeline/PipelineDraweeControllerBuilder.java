/* Stand-in for Fresco's controller builder: builds a controller for one URI. */
package com.facebook.drawee.backends.pipeline;

import android.net.Uri;

import com.facebook.drawee.controller.AbstractDraweeController;

/**
 * Keeps only the URI string, unlike Fresco's pipeline-loading builder.
 */
public class PipelineDraweeControllerBuilder {
    private String mUri;

    public PipelineDraweeControllerBuilder setUri(String uri) {
        mUri = uri;
        return this;
    }

    public PipelineDraweeControllerBuilder setUri(Uri uri) {
        mUri = uri == null ? null : uri.toString();
        return this;
    }

    public AbstractDraweeController build() {
        return new AbstractDraweeController(mUri);
    }
}
