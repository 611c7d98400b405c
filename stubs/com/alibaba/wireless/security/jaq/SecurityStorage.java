/*
 * Stand-in for Alibaba JAQ's secure storage (not served here): strings kept by key in the app's
 * private preferences, written at once so a restart reads them back.
 */
package com.alibaba.wireless.security.jaq;

import android.content.Context;
import android.content.SharedPreferences;

public class SecurityStorage {
    private final SharedPreferences prefs;

    public SecurityStorage(Context context) {
        prefs = context.getSharedPreferences("jaq_security_storage", Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        // Kept as plain text here, unlike JAQ storage, which encrypts it.
        prefs.edit().putString(key, value).commit();
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public void removeString(String key) {
        prefs.edit().remove(key).commit();
    }
}
