/*
 * Reaches the mesh service through the app-wide service holder, either to stop mesh scanning or to
 * classify a scan result; when no mesh service is registered, both methods do nothing or return
 * null.
 */
package unnamed;

import android.os.Bundle;

import com.tuya.smart.mesh.BlueMeshService;

public class BlueMeshScanHelper {

    public static void stopMeshSearch() {
        // 停止 mesh 扫描
        BlueMeshService blueMeshService = (BlueMeshService) AppContextHolder.getInstance().findService(BlueMeshService.class.getName());
        if (blueMeshService != null) {
            blueMeshService.stopMeshSearch();
        }
    }

    /**
     * 蓝牙 mesh 扫描信息解析
     *
     * @param scanRecord 广播包信息
     * @param name       设备名称
     * @param address    设备 mac
     * @param rssi       信号强度
     */
    public static String scanFilter(byte[] scanRecord, String name, String address, int rssi) {
        // The scan fields go to the service in a Bundle under fixed keys, and its scanFiler answer
        // is returned unchanged; BleConfigRouter.toScanDevice parses that answer as JSON, and null
        // means no match.
        Bundle bundle = new Bundle();
        bundle.putByteArray("key_scan_data", scanRecord);
        bundle.putString("key_scan_dev_name", name);
        bundle.putString("key_scan_address", address);
        bundle.putInt("key_scan_rssi", rssi);
        BlueMeshService blueMeshService = (BlueMeshService) AppContextHolder.getInstance().findService(BlueMeshService.class.getName());
        if (blueMeshService != null) {
            String scanMeshBean = blueMeshService.scanFiler(bundle);
            return scanMeshBean;
        } else {
            return null;
        }
    }
}
