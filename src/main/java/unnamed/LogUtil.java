/*
 * Thin wrappers over android.util.Log: d and debug both log at debug level, debugError logs at
 * error level with the throwable, and warn logs at warning level.
 */
package unnamed;

import android.util.Log;

public class LogUtil {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debugError(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }
}
