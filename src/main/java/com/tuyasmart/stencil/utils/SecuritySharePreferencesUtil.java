/*
 * Wraps one private SharedPreferences file, chosen by name when the object is made, with string
 * and long getters and setters; each put is applied in the background, and each get returns the
 * caller's default for an unset key.
 */
package com.tuyasmart.stencil.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named store of private preferences (strings and longs), one per name.
 */
public class SecuritySharePreferencesUtil {
    private final SharedPreferences prefs;

    /**
     * Instances made with the same name read and write the same file.
     */
    public SecuritySharePreferencesUtil(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putStringValue(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String getStringValue(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putLongValue(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public long getLongValue(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }
}
