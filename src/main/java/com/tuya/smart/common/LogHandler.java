package com.tuya.smart.common;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * LogHandler interface to provide handler functionality
 */
public interface LogHandler {

    /**
     * Handles the given formatted log entry.
     *
     * @param priority The log level.
     * @param tag      The tag String.
     * @param message  The message you would like to log.
     */
    void publish(int priority, @Nullable String tag, @NonNull String message);
}
