package unnamed;

import android.app.Application;
import android.os.Bundle;

import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.service.LoginEventService;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.tuyaconfig.base.TuyaConfigSyncPipeLine;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's Application and the one place where the app is put together: the app context and the
 * service registry, the start-up steps and the module apps.
 */
public class SmartApplication extends Application {
    private static final List<ModuleApp> MODULE_APPS = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        AppContextHolder.init(this, getProcessName());
        TuyaSdk.init(this);
        TuyaSmartNetWork.init(this, getPackageName(), "1.0");
        TuyaHomeSdk.init(this);
        AppContextHolder.getInstance().registerService(AbsLoginEventService.class.getName(), new LoginEventService());
        PipeLine[] steps = {new TuyaConfigSyncPipeLine()};
        for (PipeLine step : steps) {
            step.run();
        }
    }

    /** Hands a module event to every module app. */
    public static void invokeEvent(String event, Bundle bundle) {
        for (ModuleApp app : MODULE_APPS) {
            app.invokeEvent(event, bundle);
        }
    }
}
