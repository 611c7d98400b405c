/* Stand-in for Fresco's drawee controller: it only holds the image's URI, which SimpleDraweeView shows. */
package com.facebook.drawee.controller;

public class AbstractDraweeController {
    private final String mUri;

    public AbstractDraweeController(String uri) {
        mUri = uri;
    }

    public String getUri() {
        return mUri;
    }
}
