/*
 * Runs a device-binding configuration and answers its progress callbacks. startConfig first runs
 * the base class setup, then asks the ConfigManager singleton to start with the inherited mode,
 * ssid, password and token. Progress, failure and cancel callbacks then send numbered commands
 * through ConfigEventSender, some of them delayed on the inherited handler.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.tuyaconfig.base.view.IBindDeviceView;
import com.tuyasmart.stencil.event.DeviceConfigStatusEvent;

public class BindDevicePresenter extends BindDevicePresenterBase implements DeviceConfigStatusEvent {
    public BindDevicePresenter(Activity activity, Fragment fragment, IBindDeviceView deviceView) {
        super(activity, fragment, deviceView);
    }

    /**
     * Starts the config flow.
     */
    @Override
    public void startConfig() {
        super.startConfig();
        // This runs after super.startConfig so the base setup is done first. mode, ssid, password
        // and token are not declared here, so they come from the base class.
        ConfigManager.getInstance().startConfig(mode, ssid, password, token);
    }

    @Override
    protected void onConfigStart(String uuid) {
        super.onConfigStart(uuid);
    }

    @Override
    protected void onConfigStop(String uuid) {
        super.onConfigStop(uuid);
    }

    @Override
    protected void onConfigProgress(String progress) {
        super.onConfigProgress(progress);

        // Each progress report posts its own delayed send, so three reports within 2500 ms queue
        // three sends of command 1.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ConfigEventSender.sendCommand(1);
            }
        }, 2500);
    }

    @Override
    protected void onConfigFailure(String errorCode, String errorMsg) {
        L.d("BindDevicePresenter ggg","onConfigFailure");
        // Error code "1007" does not end the run: it schedules command 1 after 2500 ms and returns
        // without stopping ConfigManager. Any other code stops ConfigManager first and then sends
        // command 2.
        if ("1007".equals(errorCode)) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ConfigEventSender.sendCommand(1);
                }
            }, 2500);
            return;
        }

        ConfigManager.getInstance().stopConfig();
        ConfigEventSender.sendCommand(2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onConfigCancel() {
        // This does not call the base onConfigCancel; it only sends command 5.
        ConfigEventSender.sendCommand(5);
    }

    @Override
    public void onConfigDone() {
    }
}
