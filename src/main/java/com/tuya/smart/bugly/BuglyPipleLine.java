package com.tuya.smart.bugly;

import com.tuya.smart.sdk.TuyaSdk;

import unnamed.AppContextHolder;
import unnamed.BuglyInitializer;
import unnamed.PipeLine;

public class BuglyPipleLine extends PipeLine {
    @Override
    public void run() {
        // only initialise in the main process and for domestic accounts
        if (AppContextHolder.getInstance().getProcessName().equals(AppContextHolder.getAppContext().getPackageName()) && !TuyaSdk.isForeginAccount()) {
            BuglyInitializer.init();
        }
    }
}
