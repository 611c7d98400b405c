/*
 * Stand-in for the vendor's remote configuration: values under a path, kept in global preferences
 * ("tangram:" + path + ":" + key); a value nobody set answers the caller's default.
 */
package com.tuya.smart.android.tangram.api;

import android.content.SharedPreferences;

import com.tuya.smart.sdk.TuyaSdk;

public class TuyaConfig {
    private final String path;

    private TuyaConfig(String path) {
        this.path = path;
    }

    public static TuyaConfig path(String path) {
        return new TuyaConfig(path);
    }

    private SharedPreferences prefs() {
        return TuyaSdk.getApplication().getSharedPreferences("tangram_config", 0);
    }

    public boolean valueBoolean(String key, boolean defValue) {
        return prefs().getBoolean(path + ":" + key, defValue);
    }

    public long valueLong(String key, long defValue) {
        return prefs().getLong(path + ":" + key, defValue);
    }
}
