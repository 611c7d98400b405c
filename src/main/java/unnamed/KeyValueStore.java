/*
 * Wraps an MMKVManager opened for the given namespace, exposing only string put and get with a
 * caller-supplied default.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.base.mmkv.manager.MMKVManager;

public class KeyValueStore {
    private MMKVManager store;

    public KeyValueStore(Context context, String namespace) {
        store = new MMKVManager(context,namespace, true);
    }

    public void put(String key, String value) {
        store.putString(key, value);
    }

    public String get(String key, String defaultValue) {
        return store.getString(key, defaultValue);
    }
}
