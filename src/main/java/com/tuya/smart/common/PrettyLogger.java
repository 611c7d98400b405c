/*
 * Turns each log call into one line of five comma-separated fields: epoch milliseconds, the
 * formatted date, the level name from LogUtils.logLevel, the combined tag and the message. Each
 * line ends in the platform line separator. Instances come only from PrettyLoggerBuilder, because
 * the constructor is private. By default, build adds an AndroidFileLogger that writes to a logger
 * folder on external storage from its own HandlerThread. The one Date and SimpleDateFormat are
 * changed by every log call, so concurrent calls on one instance need outside locking.
 */
package com.tuya.smart.common;

import android.os.Environment;
import android.os.HandlerThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats log entries as CSV lines and passes them to a {@link LogHandler}.
 */
public class PrettyLogger implements LogSink {

    /**
     * Put in place of each embedded LINE_SEPARATOR, so a multi-line message keeps to one row.
     */
    private static final String HTML_NEW_LINE = " <br> ";
    private static final String COMMA = ",";
    /**
     * Read once at class load from the line.separator system property. It both ends each entry and
     * is used to detect embedded breaks.
     */
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    /**
     * A single Date reused for every entry; log resets it to the current time before formatting.
     */
    @NonNull
    private final Date date;
    @NonNull
    private final SimpleDateFormat dateFormat;
    @NonNull
    private final LogHandler logAdapter;
    @Nullable
    private final String tag;

    private PrettyLogger(@NonNull PrettyLoggerBuilder builder) {
        LogUtils.checkNotNull(builder);

        this.date = builder.date;
        this.dateFormat = builder.dateFormat;
        this.logAdapter = builder.logAdapter;
        this.tag = builder.tag;
    }

    @NonNull
    public static PrettyLoggerBuilder builder() {
        return new PrettyLoggerBuilder();
    }


    @Override
    public void log(int priority, @Nullable String tag, @NonNull String message) {
        LogUtils.checkNotNull(message);

        tag = formatTag(tag);
        date.setTime(System.currentTimeMillis());

        StringBuilder builder = new StringBuilder()
                .append(Long.toString(date.getTime()))
                .append(COMMA)
                .append(dateFormat.format(date))
                .append(COMMA)
                .append(LogUtils.logLevel(priority))
                .append(COMMA)
                .append(tag);

        // The contains check skips the regex replace for the usual single-line message.
        if (message.contains(LINE_SEPARATOR)) {
            // a new line would break the CSV format, so we replace it here
            message = message.replaceAll(LINE_SEPARATOR, HTML_NEW_LINE);
        }
        builder.append(COMMA).append(message).append(LINE_SEPARATOR);

        // The combined tag is passed on, not the caller's. AndroidFileLogger ignores the tag and
        // writes only the built line.
        logAdapter.publish(priority, tag, builder.toString());
    }

    /**
     * Examples with the default tag PRETTY_LOGGER: a tag that LogUtils.isEmpty accepts gives
     * PRETTY_LOGGER, PRETTY_LOGGER gives PRETTY_LOGGER, and Net gives PRETTY_LOGGER-Net. If
     * setTag(null) was used, Net gives null-Net.
     */
    @Nullable
    private String formatTag(@Nullable String tag) {
        if (LogUtils.isEmpty(tag)) {
            return this.tag;
        }

        if (LogUtils.equals(this.tag, tag)) {
            return this.tag;
        }
        return this.tag + "-" + tag;

    }

    public static final class PrettyLoggerBuilder {
        /**
         * 512000 bytes, which is 500 KiB. This is the size at which the default file logger starts
         * a new numbered file.
         */
        private static final int MAX_FILE_SIZE = 512000;
        Date date;
        SimpleDateFormat dateFormat;
        LogHandler logAdapter;
        /**
         * Default tag prefix. After setTag(null), formatTag returns null for empty caller tags.
         */
        String tag = "PRETTY_LOGGER";

        private PrettyLoggerBuilder() {
        }

        /**
         * Set a time to use.
         *
         * @param val the date you wish to use
         * @return the builder
         */
        @NonNull
        public PrettyLoggerBuilder setDate(@Nullable Date val) {
            date = val;
            return this;
        }

        /**
         * Set a date format to use.
         *
         * @param val the date format you wish to use
         * @return the builder
         */
        @NonNull
        public PrettyLoggerBuilder setDateFormat(@Nullable SimpleDateFormat val) {
            dateFormat = val;
            return this;
        }

        @NonNull
        public PrettyLoggerBuilder setLogAdapter(@Nullable LogHandler val) {
            logAdapter = val;
            return this;
        }

        @NonNull
        public PrettyLoggerBuilder setTag(@Nullable String val) {
            tag = val;
            return this;
        }

        @NonNull
        public PrettyLogger build() {
            // Fields left null are filled in on the builder itself. A second build() therefore
            // reuses the same Date, format and file logger.
            if (date == null) {
                date = new Date();
            }
            if (dateFormat == null) {
                dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS", Locale.UK);
            }

            // The default writer runs on a new HandlerThread named after the directory. The thread
            // is started before getLooper is called, because getLooper waits for the thread to be
            // running.
            if (logAdapter == null) {
                String directory = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + File.separatorChar + "logger";
                HandlerThread ht = new HandlerThread("AndroidFileLogger." + directory);
                ht.start();
                AndroidFileLogger.FileWriterHandler fileWriterHandler = new AndroidFileLogger.FileWriterHandler(ht.getLooper(),
                        directory, MAX_FILE_SIZE);
                logAdapter = new AndroidFileLogger(fileWriterHandler);
            }

            return new PrettyLogger(this);
        }
    }
}
