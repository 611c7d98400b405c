package unnamed;

import com.tuya.smart.ble.SingleBleServiceImpl;
import com.tuya.smart.ble.api.BleConfigService;
import com.tuya.smart.ble.bean.BLEScanDevBean;

public class BleConfigHelper {

    /**
     * Does nothing unless a BleConfigService is registered and the scanned device is a Tuya
     * device.
     */
    public void updateScanDevice(BLEScanDevBean bleScanDevBean) {
        BleConfigService bleConfigService = (BleConfigService) AppContextHolder.getInstance().findService(BleConfigService.class.getName());
        if (bleConfigService == null || !bleScanDevBean.isTuyaDevice) {
            return;
        }
        // 设备扫描到了，更新uuId，productId，devType等
        bleConfigService.updateDeviceInfo(SingleBleServiceImpl.generateScanDevData(bleScanDevBean.devUuId, bleScanDevBean.deviceName, bleScanDevBean.productId, bleScanDevBean.deviceType));
    }

    public void notifyConfigStart(String devId, String uuid, String name) {
        BleConfigService bleConfigService = (BleConfigService) AppContextHolder.getInstance().findService(BleConfigService.class.getName());
        if (bleConfigService == null) {
            return;
        }
        // Stage 1 of sendConfigProcess, the start, carries the devId and sends empty extra data.
        bleConfigService.sendConfigProcess(devId, uuid, 1, name, "");
    }

    public void notifyConfigProgress(String uuid, String code, String name, String msg) {
        BleConfigService bleConfigService = (BleConfigService) AppContextHolder.getInstance().findService(BleConfigService.class.getName());
        if (bleConfigService == null) {
            return;
        }
        // Stage 2 sends no devId. The uuid goes in the second argument, and code joined with msg
        // becomes the payload.
        bleConfigService.sendConfigProcess(null, uuid, 2, name, code + msg);
    }

}
