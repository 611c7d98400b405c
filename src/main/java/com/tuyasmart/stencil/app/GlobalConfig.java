package com.tuyasmart.stencil.app;

/**
 * Build-wide switches of the app.
 */
public class GlobalConfig {
    public static final boolean DEBUG = false;

    /** The app's build flavour, sent as its ttid. */
    public static String getFlavor() {
        // Always "default", so every build sends the same ttid.
        return "default";
    }
}
