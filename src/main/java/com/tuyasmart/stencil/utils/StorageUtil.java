package com.tuyasmart.stencil.utils;

import android.os.Environment;

import java.io.File;

import unnamed.AppContextHolder;

/**
 * The app's storage folders. The deletable cache folder (ending in a separator) holds what the
 * settings' cache clearing may remove.
 */
public class StorageUtil {
    public static String getTuyaDeletableCacheDirectory() {
        // The path ends in a separator, so a file name can be appended directly, e.g.
        // ".../cache/tuya/" + "a.png".
        return AppContextHolder.getContext().getCacheDir().getPath() + File.separator + "tuya" + File.separator;
    }

    /** The system album and video folders (the camera's files before Android 4.4). */
    public static String getSystemAblumPath() {
        // The folder is not created here, so the path may not exist yet.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + File.separator;
    }

    public static String getSystemVedioPath() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getPath() + File.separator;
    }
}
