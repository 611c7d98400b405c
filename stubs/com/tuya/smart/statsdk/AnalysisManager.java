/*
 * Stand-in for the vendor's stats SDK: events are stored (StatDbHelper) while stats are open and
 * uploaded in batches (UploadCoreImpl, LogUploadTask) on flush, or at once for errors, crashes and
 * events sent with upload = true. Error and crash logs are kept even when stats are closed.
 */
package com.tuya.smart.statsdk;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.statsdk.bean.BigData;
import com.tuya.smart.statsdk.report.UploadCoreImpl;

import java.util.HashMap;
import java.util.Map;

import unnamed.SpHelper;
import unnamed.StatConstants;
import unnamed.StatDbHelper;
import unnamed.StatLogger;

public class AnalysisManager {
    private static ApiProvider apiProvider;

    public static void init(Application application, ApiProvider provider) {
        apiProvider = provider;
        StatDbHelper.init(application, provider.getDBKey());
    }

    public static void openStat(Application application, ApiProvider provider) {
        init(application, provider);
        SpHelper.put(StatConstants.switchKey, true);
    }

    public static void closeStat() {
        SpHelper.put(StatConstants.switchKey, false);
    }

    public static boolean isStatOpen() {
        return apiProvider != null && SpHelper.getBoolean(StatConstants.switchKey, true);
    }

    public static void setDebug(boolean debug) {
        StatLogger.setEnabled(debug);
    }

    public static boolean isDebug() {
        return StatLogger.getEnabled();
    }

    public static ApiProvider getApiProvider() {
        return apiProvider;
    }

    public static void event(String eventId, Map<String, String> values) {
        event(eventId, values, false);
    }

    public static void event(String eventId, Map<String, String> values, boolean upload) {
        if (isStatOpen()) {
            record(eventId, "event", values == null ? null : new HashMap<String, Object>(values), upload);
        }
    }

    public static void errorLog(String eventId, Map<String, String> values) {
        record(eventId, "error", values == null ? null : new HashMap<String, Object>(values), true);
    }

    public static void crashLog(Map<String, String> values) {
        record("crash", "crash", values == null ? null : new HashMap<String, Object>(values), true);
    }

    /** Stores one record and, when asked, starts its upload. */
    public static void record(String eventId, String type, Map<String, Object> values, boolean upload) {
        if (apiProvider == null) {
            return;
        }
        BigData data = new BigData();
        data.eventId = eventId;
        data.type = type;
        data.time = apiProvider.getCurrentTimeStamp();
        data.values = values;
        StatDbHelper.insertLog(JSON.toJSONString(data));
        StatLogger.log("AnalysisManager", type + " " + eventId + " " + values);
        if (upload) {
            flush();
        }
    }

    public static void flush() {
        if (apiProvider != null) {
            UploadCoreImpl.c().upload();
        }
    }

    public static void clearCache() {
        StatDbHelper.clear();
    }
}
