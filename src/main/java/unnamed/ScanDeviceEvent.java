/*
 * Event object that carries one scanned device bean over the event bus, as posted by
 * ConfigEventPoster.postScanDevice.
 */
package unnamed;

import com.tuya.smart.ble.api.ScanDeviceBean;

public class ScanDeviceEvent {

    private ScanDeviceBean bean;

    public ScanDeviceEvent(ScanDeviceBean scanDeviceBean) {
        this.bean = scanDeviceBean;
    }

    public ScanDeviceBean getBean() {
        return bean;
    }

}
