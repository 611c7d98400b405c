package unnamed;

import android.app.Application;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the app context, the Application, the process name and the one service registry, keyed by
 * the service's class name. A service that nothing registered answers null.
 */
public class AppContextHolder {
    private static final AppContextHolder INSTANCE = new AppContextHolder();
    private static Application application;
    private final Map<String, Object> services = new HashMap<>();
    private String processName;

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public static void init(Application app, String processName) {
        // This must run before getApplication, getContext or getAppContext, which return null
        // until then. The Application is static, but processName lives on the instance.
        application = app;
        INSTANCE.processName = processName;
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getContext() {
        return application;
    }

    public static Context getAppContext() {
        return application;
    }

    public String getProcessName() {
        return processName;
    }

    /**
     * Synchronized because services may be registered and looked up from different threads. A
     * second registration under the same name replaces the first.
     */
    public synchronized void registerService(String name, Object service) {
        services.put(name, service);
    }

    public synchronized Object findService(String name) {
        return services.get(name);
    }
}
