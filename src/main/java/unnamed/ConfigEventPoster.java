/*
 * Wraps scan and configuration results in event objects and posts them on the SDK event bus;
 * postConfigStatus first maps the integer status, so any value other than 1 is posted as FAIL.
 */
package unnamed;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.ble.api.ScanDeviceBean;

public class ConfigEventPoster {

    public static void postScanDevice(ScanDeviceBean scanDeviceBean) {
        ScanDeviceEvent event = new ScanDeviceEvent(scanDeviceBean);
        post(event);
    }


    public static void postConfigStatus(String devId, String uuid, String extra, int configStatusOld, String msg) {
        ConfigProcessEventModel.ConfigStatus configStatus = ConfigProcessEventModel.fromStatus(configStatusOld);

        // devId fills the model's uuidSuffix argument.
        ConfigProcessEventModel event = new ConfigProcessEventModel(devId, uuid, extra, configStatus, msg);

        post(event);
    }

    private static void post(Object event) {
        TuyaSmartSdk.getEventBus().post(event);
    }
}
