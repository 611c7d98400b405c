package com.tuya.smart.common;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Log adapter interface to provide log handler.
 */
public interface LogSink {

    /**
     * Logs the given entry.
     *
     * @param priority The log level.
     * @param tag      The tag string.
     * @param message  The message string.
     */
    void log(int priority, @Nullable String tag, @NonNull String message);
}
