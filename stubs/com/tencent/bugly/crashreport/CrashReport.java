/*
 * Stand-in for Tencent Bugly's crash reporting (not served here): keeps each uncaught exception's
 * report as a file under the app's files/bugly folder, then hands the crash on to the handler that
 * was installed before it.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

public class CrashReport {
    private static File reportDir;

    /**
     * The app id and debug flag are ignored here; Bugly uses the id to file reports.
     */
    public static synchronized void initCrashReport(Context context, String appId, boolean debug) {
        if (reportDir != null) {
            return;
        }
        reportDir = new File(context.getFilesDir(), "bugly");
        reportDir.mkdirs();
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable error) {
                File report = new File(reportDir, "crash_" + System.currentTimeMillis() + ".txt");
                try (PrintStream out = new PrintStream(new FileOutputStream(report))) {
                    out.println("thread: " + thread.getName());
                    error.printStackTrace(out);
                } catch (Exception ignored) {
                }
                if (previous != null) {
                    previous.uncaughtException(thread, error);
                }
            }
        });
    }

    public static synchronized boolean isInitialized() {
        return reportDir != null;
    }
}
