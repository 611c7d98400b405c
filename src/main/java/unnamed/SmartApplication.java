/*
 * Sets up the app at process start. onCreate initialises the context holder, the SDK, the network
 * layer and the home SDK. It then registers each feature service under its interface's class name,
 * and collects module apps (Bugly's and the family service's) for event fan-out. After stats,
 * language and, in debug builds, the crash handler, it runs three start-up pipeline steps in
 * order. For a signed-in user it then starts MQTT and loads the homes. invokeEvent forwards an
 * event to every collected module app.
 */
package unnamed;

import android.app.Application;
import android.os.Bundle;

import com.tuya.sdk.mqttmanager.MqttManager;
import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.bluemesh.BlueMeshServiceImpl;
import com.tuya.smart.bluemesh.MeshAppAsyncPipeLine;
import com.tuya.smart.bugly.BuglyApp;
import com.tuya.smart.bugly.BuglyPipleLine;
import com.tuya.smart.ble.BleConfigServiceImpl;
import com.tuya.smart.ble.SingleBleServiceImpl;
import com.tuya.smart.ble.api.BleConfigService;
import com.tuya.smart.ble.api.SingleBleService;
import com.tuya.smart.bugly.CrashReportServiceImpl;
import com.tuya.smart.commonbiz.DeviceService;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService;
import com.tuya.smart.common.ConfigService;
import com.tuya.smart.common.SmartConfigService;
import com.tuya.smart.family.FamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.homepage.api.AbsHomepageService;
import com.tuya.smart.homepage.service.HomepageServiceImpl;
import com.tuya.smart.login.base.service.LoginEventService;
import com.tuya.smart.mesh.BlueMeshService;
import com.tuya.smart.panelcaller.PanelCallerService;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.push.api.CrashReportService;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.scene.api.SceneMainService;
import com.tuya.smart.scene.api.SceneMainServiceImpl;
import com.tuya.smart.speech.AbsGoogleSpeechService;
import com.tuya.smart.speech.GoogleSpeechServiceImpl;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.statapi.StatServiceImpl;
import com.tuya.smart.tuyaconfig.base.TuyaConfigSyncPipeLine;
import com.tuyasmart.stencil.app.Constant;
import com.tuyasmart.stencil.app.GlobalConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's Application and the one place where the app is put together: the app context and the
 * service registry, the start-up steps and the module apps.
 */
public class SmartApplication extends Application {
    private final List<ModuleApp> moduleApps = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // The holder is initialised before anything else, because every registerService and
        // findService call in the app goes through it.
        AppContextHolder.init(this, getProcessName());
        TuyaSdk.init(this);
        TuyaSmartNetWork.init(this, getPackageName(), "1.0");
        TuyaHomeSdk.init(this);
        // Each service is keyed by its interface's class name, the same key that lookups such as
        // SettingModel's findService pass.
        AppContextHolder.getInstance().registerService(AbsLoginEventService.class.getName(), new LoginEventService());
        AppContextHolder.getInstance().registerService(StatService.class.getName(), new StatServiceImpl());
        AppContextHolder.getInstance().registerService(CrashReportService.class.getName(), new CrashReportServiceImpl());
        // Scenes
        AppContextHolder.getInstance().registerService(SceneMainService.class.getName(), new SceneMainServiceImpl());
        moduleApps.add(new BuglyApp());
        // home
        Constant.init(this);
        // Kept in a local so that its module app can join moduleApps and its loadHomes can be
        // called once login has been checked.
        FamilyService familyService = new FamilyService();
        AppContextHolder.getInstance().registerService(AbsFamilyService.class.getName(), familyService);
        moduleApps.add(familyService.app);
        AppContextHolder.getInstance().registerService(AbsDeviceService.class.getName(), new DeviceService());
        AppContextHolder.getInstance().registerService(AbsHomepageService.class.getName(), new HomepageServiceImpl());
        AppContextHolder.getInstance().registerService(AbsPanelCallerService.class.getName(), new PanelCallerService());
        // speech: Google's recognizer (no iFlytek engine here)
        AppContextHolder.getInstance().registerService(AbsGoogleSpeechService.class.getName(), new GoogleSpeechServiceImpl());
        // adding devices, part 2: the SDK's config-frame, EZ and device services
        AppContextHolder.getInstance().registerService(ConfigService.class.getName(), new ConfigService());
        AppContextHolder.getInstance().registerService(SmartConfigService.class.getName(), new SmartConfigService());
        // Written fully qualified because the commonbiz DeviceService, a different class with the
        // same simple name, is imported above.
        AppContextHolder.getInstance().registerService(com.tuya.smart.common.DeviceService.class.getName(), new com.tuya.smart.common.DeviceService());
        // Bluetooth LE devices: the scan and config service, the single-BLE service
        AppContextHolder.getInstance().registerService(BleConfigService.class.getName(), new BleConfigServiceImpl());
        AppContextHolder.getInstance().registerService(SingleBleService.class.getName(), new SingleBleServiceImpl());
        // Bluetooth mesh: the mesh module's service (mesh search, SIG-mesh scan filter)
        AppContextHolder.getInstance().registerService(BlueMeshService.class.getName(), new BlueMeshServiceImpl());
        StatManager.init(this);
        StatActivityTracker.register(this);
        // Applies the stored language index (TY_LANG, default 0), the same key that SettingModel
        // reads.
        AccountUtils.updateLanguage(this, StorageHelper.getIntValue("TY_LANG", 0));
        // The toast of the stack trace is a debug tool; crash reports come from the Bugly step.
        if (GlobalConfig.DEBUG) {
            CrashHandler.getInstance().init(this);
        }
        // Each step's run is called once, in array order: config sync, then Bugly, then mesh.
        PipeLine[] steps = {new TuyaConfigSyncPipeLine(), new BuglyPipleLine(), new MeshAppAsyncPipeLine()};
        for (PipeLine step : steps) {
            step.run();
        }
        // MQTT and the home list are started only when a user session already exists; otherwise
        // nothing is loaded here.
        if (TuyaHomeSdk.getUserInstance().isLogin()) {
            MqttManager.getInstance().start(this);
            familyService.loadHomes();
        }
    }

    /** Hands a module event to every module app. */
    public static void invokeEvent(String event, Bundle bundle) {
        // Casts the holder's application to SmartApplication, which succeeds only where this class
        // is the application. Apps are called in the order they were added, Bugly's first.
        for (ModuleApp app : ((SmartApplication) AppContextHolder.getApplication()).moduleApps) {
            app.invokeEvent(event, bundle);
        }
    }
}
