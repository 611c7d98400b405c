/*
 * Controls the Bugly crash reporter. buglyOpen asks CrashReport whether it is initialized,
 * initBugly stores the open_bugly flag as true and starts the reporter, and restartApp stores the
 * flag as false and relaunches the app in a new task.
 */
package com.tuya.smart.bugly;

import android.content.Context;
import android.content.Intent;

import com.tencent.bugly.crashreport.CrashReport;
import com.tuya.smart.push.api.CrashReportService;
import com.tuyasmart.stencil.utils.PreferencesGlobalUtil;

import unnamed.BuglyInitializer;

public class CrashReportServiceImpl extends CrashReportService {
    @Override
    public boolean buglyOpen() {
        return CrashReport.isInitialized();
    }

    @Override
    public void initBugly() {
        PreferencesGlobalUtil.set("open_bugly", true);
        BuglyInitializer.init();
    }

    @Override
    public void restartApp(Context context) {
        // Written before the relaunch, because the process is killed right after.
        PreferencesGlobalUtil.set("open_bugly", false);
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        launcher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(launcher);
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
