/*
 * Keeps at most one SDK device activator and acts as its listener. Starting a pairing first stops
 * any running one, then posts START with the token as data before the activator begins. Each step,
 * activated device or error the activator reports becomes a DeviceConfigStatusEventModel on the
 * SDK event bus, where bind presenters read it.
 */
package unnamed;

import com.tuya.smart.common.DeviceActivator;
import com.tuya.smart.common.DeviceActivatorListener;
import com.tuya.smart.common.TuyaDeviceActivatorFactory;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.event.type.DeviceConfigStatusEventModel;

/**
 * Runs one Wi-Fi pairing at a time (EZ or AP, a ConfigMode type) through the SDK's device activator
 * and posts each of its steps on the event bus as a DeviceConfigStatusEventModel.
 */
public class ConfigManager implements DeviceActivatorListener {
    private static final ConfigManager INSTANCE = new ConfigManager();
    private DeviceActivator activator;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public void startConfig(int mode, String ssid, String password, String token) {
        // A running pairing posts STOP here, so listeners see the old pairing's STOP before the
        // new one's START.
        stopConfig();
        activator = new TuyaDeviceActivatorFactory().createDeviceActivator(AppContextHolder.getAppContext(), token, this);
        post(DeviceConfigStatusEventModel.START, null, null, token);
        activator.start(mode, ssid, password);
    }

    public void stopConfig() {
        if (activator != null) {
            activator.stop();
            activator = null;
            post(DeviceConfigStatusEventModel.STOP, null, null, null);
        }
    }

    @Override
    public void onStep(String step, Object data) {
        // The step name travels as the event's message and the step's data as the event's data.
        post(DeviceConfigStatusEventModel.PROGRESS, null, step, data);
    }

    @Override
    public void onActiveSuccess(DeviceBean device) {
        post(DeviceConfigStatusEventModel.SUCCESS, null, null, device);
    }

    @Override
    public void onError(String code, String error) {
        // After an error the activator is dropped without being stopped, so a later stopConfig
        // posts no STOP.
        activator = null;
        post(DeviceConfigStatusEventModel.FAILURE, code, error, null);
    }

    private static void post(int status, String code, String message, Object data) {
        TuyaSdk.getEventBus().post(new DeviceConfigStatusEventModel(status, code, message, data));
    }
}
