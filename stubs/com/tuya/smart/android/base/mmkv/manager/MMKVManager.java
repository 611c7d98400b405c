/* Stand-in for the vendor SDK's MMKV key-value store: one SharedPreferences file per namespace. */
package com.tuya.smart.android.base.mmkv.manager;

import android.content.Context;
import android.content.SharedPreferences;

public class MMKVManager {
    private final SharedPreferences prefs;

    public MMKVManager(Context context, String namespace) {
        this(context, namespace, false);
    }

    public MMKVManager(Context context, String namespace, boolean multiProcess) {
        prefs = context.getSharedPreferences("mmkv_" + namespace, 0);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }
}
