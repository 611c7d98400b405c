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

    public void notifyConfigStart(String name, String cur, String id) {
        BleConfigService bleConfigService = (BleConfigService) AppContextHolder.getInstance().findService(BleConfigService.class.getName());
        if (bleConfigService == null) {
            return;
        }
        // Stage 1 of sendConfigProcess, the start, carries the name and sends empty extra data.
        bleConfigService.sendConfigProcess(name, cur, 1, id, "");
    }

    public void notifyConfigProgress(String mac, String cur, String id, String data) {
        BleConfigService bleConfigService = (BleConfigService) AppContextHolder.getInstance().findService(BleConfigService.class.getName());
        if (bleConfigService == null) {
            return;
        }
        // Stage 2 sends no name. The mac goes in the second argument, and cur joined with data
        // becomes the payload.
        bleConfigService.sendConfigProcess(null, mac, 2, id, cur + data);
    }

}
