/*
 * Sends every log entry straight to logcat at the priority given; loggers are made only through
 * the nested builder, and each build call returns a new one.
 */
package com.tuya.smart.common;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

/**
 * Writes log entries to logcat; a null or empty tag becomes "PRETTY_LOGGER".
 */
public class DefaultLogger implements LogSink {

    private static final String TAG = "PRETTY_LOGGER";

    private DefaultLogger() {
    }

    @NonNull
    public static DefaultLoggerBuilder builder() {
        return new DefaultLoggerBuilder();
    }

    @Override
    public void log(int priority, @Nullable String tag, @NonNull String message) {
        // Only a null message throws here, before anything is printed; an empty message still goes
        // out.
        LogUtils.checkNotNull(message);
        Log.println(priority, LogUtils.isEmpty(tag) ? TAG : tag, message);
    }

    public static final class DefaultLoggerBuilder {
        private DefaultLoggerBuilder() {
        }

        @NonNull
        public DefaultLogger build() {
            return new DefaultLogger();
        }
    }
}
