/*
 * Static wrapper over one SharedPreferences file, "tuya_global", fetched from the SDK's
 * Application on every call. Writes use apply, so they return before the disk write finishes.
 */
package com.tuyasmart.stencil.utils;

import android.content.SharedPreferences;

import com.tuya.smart.sdk.TuyaSdk;

/**
 * The app's global preferences, shared by every user of the device.
 */
public class PreferencesGlobalUtil {
    private static SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE.
        return TuyaSdk.getApplication().getSharedPreferences("tuya_global", 0);
    }

    public static void set(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void set(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static String getString(String key) {
        // A missing key gives null.
        return prefs().getString(key, null);
    }

    public static boolean getBoolean(String key) {
        // A missing key reads false.
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }
}
