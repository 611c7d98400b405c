/* Stand-in for the vendor SDK's MMKV key-value store: one SharedPreferences file per namespace. */
package com.tuya.smart.android.base.mmkv.manager;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class MMKVManager {
    private final SharedPreferences prefs;

    public MMKVManager(Context context, String namespace) {
        this(context, namespace, false);
    }

    public MMKVManager(Context context, String namespace, boolean multiProcess) {
        // This stub ignores multiProcess and opens the preferences file in private mode, whereas
        // MMKV offers a multi-process store.
        prefs = context.getSharedPreferences("mmkv_" + namespace, 0);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    /** A copy of the set kept under the key. */
    public Set<String> getStringSet(String key, Set<String> defValue) {
        Set<String> set = prefs.getStringSet(key, defValue);
        return set == null ? null : new HashSet<>(set);
    }

    public void putStringSet(String key, Set<String> value) {
        prefs.edit().putStringSet(key, new HashSet<>(value)).apply();
    }
}
