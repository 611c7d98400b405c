package unnamed;

import android.content.SharedPreferences;

import com.tuya.smart.sdk.TuyaSdk;

/**
 * The stats preferences (switches, start time). KeyAssignmentsSetAsyc reads the same store, so the
 * start time written at registration is the one read when the first activity starts.
 */
public class SpHelper {
    private static SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE.
        return TuyaSdk.getApplication().getSharedPreferences("tuyaSmart_stat", 0);
    }

    public static void put(String key, long value) {
        // commit() writes at once, so the start time is stored before it is read back. Switches
        // use apply() and are written in the background.
        prefs().edit().putLong(key, value).commit();
    }

    public static void put(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }
}
