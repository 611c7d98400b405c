/*
 * Static helpers with no state except the event log, which recordEvent creates on first use and
 * shares from then on.
 */
package com.tuya.smart.common;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

/**
 * Helpers of the logger classes, and recordEvent, which writes a stats event to the CSV file log.
 */
public final class LogUtils {

    private static LoggableSink eventLog;

    private LogUtils() {
    }

    @NonNull
    public static <T> T checkNotNull(@Nullable T obj) {
        if (obj == null) {
            throw new NullPointerException();
        }
        return obj;
    }

    public static boolean isEmpty(@Nullable CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean equals(@Nullable CharSequence a, @Nullable CharSequence b) {
        // The same reference, including both null, is equal; otherwise the contents are compared
        // as strings, so a String and a StringBuilder with the same characters match.
        if (a == b) {
            return true;
        }
        return a != null && b != null && a.toString().equals(b.toString());
    }

    @NonNull
    public static String logLevel(int priority) {
        // Priorities outside Android's six levels, e.g. 0, map to "UNKNOWN".
        switch (priority) {
            case Log.VERBOSE:
                return "VERBOSE";
            case Log.DEBUG:
                return "DEBUG";
            case Log.INFO:
                return "INFO";
            case Log.WARN:
                return "WARN";
            case Log.ERROR:
                return "ERROR";
            case Log.ASSERT:
                return "ASSERT";
            default:
                return "UNKNOWN";
        }
    }

    /**
     * Writes "type,timestamp,content" under the tag StatEvent to the default file log.
     */
    public static void recordEvent(@NonNull StatEvent event) {
        checkNotNull(event);
        // The lock guards only creation, so concurrent first calls share one instance; the write
        // itself runs outside the lock.
        synchronized (LogUtils.class) {
            if (eventLog == null) {
                eventLog = new LogPrinterBridge();
            }
        }
        // E.g. type "scan", timestamp 42 and content "ok" give the line "scan,42,ok".
        eventLog.println(Log.INFO, "StatEvent",
                event.getEventType() + "," + event.getTimestamp() + "," + event.getContent());
    }
}
