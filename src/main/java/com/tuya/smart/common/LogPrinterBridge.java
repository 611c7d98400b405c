package com.tuya.smart.common;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Like LogPrinter, except the default delegate is a PrettyLogger writing CSV files. isLoggable
 * always returns true.
 */
public class LogPrinterBridge implements LoggableSink {

    @NonNull
    private final LogSink delegate;

    /**
     * Default constructor which uses a {@link PrettyLogger} with default settings
     */
    public LogPrinterBridge() {
        // Each default construction builds a new PrettyLogger, which starts its own file-writing
        // thread.
        this.delegate = PrettyLogger.builder().build();
    }

    /**
     * Custom constructor that uses the given {@link LogSink}
     *
     * @param delegate The custom delegate to use
     */
    public LogPrinterBridge(@NonNull LogSink delegate) {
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
