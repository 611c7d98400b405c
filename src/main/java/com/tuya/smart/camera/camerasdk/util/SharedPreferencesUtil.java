package com.tuya.smart.camera.camerasdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/** A camera's own preferences, kept in a file named after the camera. */
public class SharedPreferencesUtil {
    private final SharedPreferences mPreferences;

    public SharedPreferencesUtil(Context context, String name) {
        // The name picks the file, so two cameras share values only when they pass the same name.
        mPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public int getIntValue(String key, int defValue) {
        // Returns defValue when the key is missing.
        return mPreferences.getInt(key, defValue);
    }
}
