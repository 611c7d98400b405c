package com.tuyasmart.stencil.utils;

import java.io.File;

import unnamed.AppContextHolder;

/**
 * The app's storage folders. The deletable cache folder (ending in a separator) holds what the
 * settings' cache clearing may remove.
 */
public class StorageUtil {
    public static String getTuyaDeletableCacheDirectory() {
        return AppContextHolder.getContext().getCacheDir().getPath() + File.separator + "tuya" + File.separator;
    }
}
