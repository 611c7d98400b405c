/*
 * Registers one shared activity lifecycle callback with the application and stores the
 * registration time under StatConstants.startTimeKey.
 */
package unnamed;

import android.app.Application;

import com.tuya.smart.statsdk.lifecycle.StatActivityLifecycleCallbacks;

public class StatActivityTracker {
    private static StatActivityLifecycleCallbacks callbacks;
    private static boolean registered;

    public static void register(Application app) {
        // The flag makes repeated register calls do nothing until unregister clears it.
        if (registered) {
            return;
        }
        if (callbacks == null) {
            callbacks = new StatActivityLifecycleCallbacks();
        }
        app.registerActivityLifecycleCallbacks(callbacks);
        SpHelper.put(StatConstants.startTimeKey, System.currentTimeMillis());
        registered = true;
    }

    public static void unregister(Application app) {
        if (callbacks != null && app != null) {
            app.unregisterActivityLifecycleCallbacks(callbacks);
            // Clearing callbacks makes the next register create a new instance.
            callbacks = null;
        }
        registered = false;
    }
}
