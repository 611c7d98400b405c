/*
 * Wraps the statistics SDK's AnalysisManager behind static calls, passing a new StatApiProvider at
 * init and at openStat. The two event methods send only while statistics are open, while errorLog
 * and crashLog send without that check. checkDebug only reads the debug flag and returns nothing.
 */
package unnamed;

import android.app.Application;

import com.tuya.smart.stat.StatApiProvider;
import com.tuya.smart.statsdk.AnalysisManager;

import java.util.Map;

/**
 * 封装打点的管理器
 */
public final class StatManager {

    public static void init(Application application) {
        AnalysisManager.init(application, new StatApiProvider());
    }

    public static void setDebug(boolean isDebug) {
        AnalysisManager.setDebug(isDebug);
    }

    public static boolean isDebug() {
        return AnalysisManager.isDebug();
    }

    public static void flush() {
        AnalysisManager.flush();
    }

    public static void event(String eventName, Map<String, String> value) {
        // Events sent while statistics are closed are dropped, not queued here.
        if (isStatOpen()) {
            AnalysisManager.event(eventName, value);
            checkDebug(eventName, value);
        }
    }

    /**
     * event with optional debug check
     *
     * @param event the event :点对象
     * @param value the value :点的值
     * @param cache 为true时同时调用checkDebug
     */
    public static void eventWithCache(String event, Map<String, String> value, boolean cache) {
        if (isStatOpen()) {
            AnalysisManager.event(event, value);
            if (cache) {
                checkDebug(event, value);
            }
        }
    }

    public static void checkDebug(String eventName, Map<String, String> value) {
        isDebug();
    }

    /**
     * Unlike the event methods, error and crash logs are passed on whether or not statistics are
     * open.
     */
    public static void errorLog(String event, Map<String, String> value) {
        AnalysisManager.errorLog(event, value);
    }

    public static void crashLog(Map<String, String> value) {
        AnalysisManager.crashLog(value);
    }

    public static void openStat(Application application) {
        AnalysisManager.openStat(application, new StatApiProvider());
    }

    public static void closeStat() {
        AnalysisManager.closeStat();
    }

    public static boolean isStatOpen() {
        return AnalysisManager.isStatOpen();
    }

    public static void clearCache() {
        AnalysisManager.clearCache();
    }

}
