package com.tuya.smart.common;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Log adapter interface to provide logging functionality.
 */
public interface LoggableSink {
    /**
     * Determines whether the given parameters can be logged.
     *
     * @param priority The log level.
     * @param tag      The tag String.
     * @return {@code true} if the given log parameters are loggable.
     */
    boolean isLoggable(int priority, @Nullable String tag);

    /**
     * Prints out the given log entry.
     *
     * @param priority The log level
     * @param tag      The tag String
     * @param message  The message String
     */
    void println(int priority, @Nullable String tag, @NonNull String message);

}
