package com.tuya.smart.common;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Forwards every entry to a LogSink. isLoggable always returns true, so no filtering happens here.
 */
public class LogPrinter implements LoggableSink {

    @NonNull
    private final LogSink delegate;

    /**
     * Default constructor which uses the default logger
     */
    public LogPrinter() {
        // With no argument, the delegate comes from DefaultLogger's builder.
        this.delegate = DefaultLogger.builder().build();
    }

    /**
     * Custom constructor that uses the given {@link LogSink}
     *
     * @param delegate The custom delegate to use
     */
    public LogPrinter(@NonNull LogSink delegate) {
        // The given delegate is passed through LogUtils.checkNotNull before it is stored.
        this.delegate = LogUtils.checkNotNull(delegate);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void println(int priority, @Nullable String tag, @NonNull String message) {
        delegate.log(priority, tag, message);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isLoggable(int priority, @Nullable String tag) {
        return true;
    }
}
