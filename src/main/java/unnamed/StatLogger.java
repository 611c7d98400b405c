/*
 * Gates debug logging for the statistics module. The flag is loaded from StatConstants.debugKey
 * when the class initializes, and setEnabled writes both that preference and the flag.
 */
package unnamed;

import android.util.Log;

public class StatLogger {
    private static boolean enabled;

    static {
        enabled = SpHelper.getBoolean(StatConstants.debugKey, false);
    }

    public static void setEnabled(boolean enabled) {
        SpHelper.put(StatConstants.debugKey, enabled);
        StatLogger.enabled = enabled;
    }

    public static boolean getEnabled() {
        return StatLogger.enabled;
    }

    public static void log(String tag, String message) {
        if (enabled) {
            // Tags are prefixed so every message shares one filterable tag family.
            Log.d("TuyaStat-" + tag, message);
        }
    }
}
