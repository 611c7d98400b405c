package com.tuyasmart.stencil.provider;

/**
 * Names of the app's cache folders.
 */
public class TuyaGWDetailContentProvider {
    /**
     * A single folder name with no separator, to be joined to a base directory.
     */
    public static final String CACHE_HEADPIC_PATH = "headpic";
}
