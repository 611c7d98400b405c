package unnamed;

import com.tencent.bugly.crashreport.CrashReport;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuyasmart.stencil.app.GlobalConfig;
import com.tuyasmart.stencil.utils.PreferencesGlobalUtil;

/**
 * Starts crash reporting unless the user turned it off ("open_bugly" false).
 */
public class BuglyInitializer {
    public static void init() {
        // The default is true, so reporting is on unless the key was set to false. The flag is
        // global, shared by every user.
        if (PreferencesGlobalUtil.getBoolean("open_bugly", true)) {
            CrashReport.initCrashReport(AppContextHolder.getAppContext(), TuyaSmartNetWork.mAppId, GlobalConfig.DEBUG);
        }
    }
}
