/*
 * Reads and writes strings, booleans and ints in the app-wide "tuya_app" preferences store,
 * fetched again on each call from the SDK's Application; writes use apply, so they reach disk in
 * the background.
 */
package com.tuyasmart.stencil.utils;

import android.content.SharedPreferences;

import com.tuya.smart.sdk.TuyaSdk;

/**
 * The app's preferences of the current install (flags, cached config URLs, red dots).
 */
public class PreferencesUtil {
    /**
     * Mode 0 is Context.MODE_PRIVATE, so the store belongs to this app alone.
     */
    private static SharedPreferences prefs() {
        return TuyaSdk.getApplication().getSharedPreferences("tuya_app", 0);
    }

    public static void set(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void set(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void set(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static String getString(String key) {
        // An unset key gives null.
        return prefs().getString(key, null);
    }

    public static boolean getBoolean(String key) {
        // An unset key reads as false.
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }
}
