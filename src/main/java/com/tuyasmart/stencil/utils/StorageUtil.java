package com.tuyasmart.stencil.utils;

import com.tuya.smart.sdk.TuyaSdk;

import java.io.File;

/**
 * The app's storage folders.
 */
public class StorageUtil {
    /** The app's cache folder (files the system may delete), with a trailing separator. */
    public static String getTuyaDeletableCacheDirectory() {
        return TuyaSdk.getApplication().getCacheDir().getPath() + File.separator;
    }
}
