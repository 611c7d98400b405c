package com.tuya.smart.push.api;

import android.content.Context;

/**
 * Crash reporting as the settings screen switches it.
 */
public abstract class CrashReportService {
    /**
     * Whether crash reporting is switched on, as the settings screen shows it.
     */
    public abstract boolean buglyOpen();

    public abstract void initBugly();

    /** Turns crash reporting off for the next start and restarts the app. */
    public abstract void restartApp(Context context);
}
