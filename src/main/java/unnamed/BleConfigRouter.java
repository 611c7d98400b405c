/*
 * Turns a raw BLE scan result into a device description ready for configuration, and opens the
 * matching configuration screen. toScanDevice asks up to three filters in turn (mesh, then single
 * BLE, then Wi-Fi over BLE) and keeps the first non-null JSON answer. routeConfig branches on the
 * bean's provider name and config type, then opens a route with a Bundle of arguments.
 * startMeshSearch starts mesh scanning through the service looked up from the app-wide holder.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.ble.api.BleConfigType;
import com.tuya.smart.ble.api.ScanDeviceBean;
import com.tuya.smart.blescan.ScanLeBean;
import com.tuya.smart.mesh.BlueMeshService;

public class BleConfigRouter {

    /**
     * 扫描包信息转配网对象
     *
     * @param info 扫描包
     * @return 扫描设备
     */
    public ScanDeviceBean toScanDevice(ScanLeBean info) {

        // The order sets priority: a record the mesh filter accepts never reaches the single-BLE
        // filters, and a null from all three makes the method return null.
        String scanInfo = BlueMeshScanHelper.scanFilter(info.scanRecord, info.name, info.address, info.rssi);
        if (scanInfo == null) {
            scanInfo = SingleBleHelper.scanFilter(info.scanRecord, info.name, info.address);
        }
        if (scanInfo == null) {
            scanInfo = SingleBleHelper.scanWifiFilter(info.scanRecord, info.name, info.address);
        }
        if (scanInfo == null) {
            return null;
        } else {
            // The filters answer with JSON text, which fastjson maps onto the bean's fields by
            // name.
            return JSONObject.parseObject(scanInfo, ScanDeviceBean.class);
        }
    }


    public void startMeshSearch() {
        BlueMeshService blueMeshService = (BlueMeshService) AppContextHolder.getInstance().findService(BlueMeshService.class.getName());
        blueMeshService.startMeshSearch();
    }

    public void routeConfig(ScanDeviceBean deviceBean, String data, Context context, String helpUrl, int backMode) {
        // Mesh devices get the caller's data, help URL and back mode, while the single-BLE
        // branches below pass only the device id under key_uuid.
        if (deviceBean.getProviderName().equals(BleConfigType.PROVIDER_MESH.getType())) {
            Bundle bundle = new Bundle();
            bundle.putString("data", data);
            bundle.putString("helpUrl", helpUrl);
            bundle.putInt("backMode", backMode);
            // Only the SIG-together config type selects sigmesh; every other mesh config type,
            // null included, falls through to bluemesh.
            if (TextUtils.equals(deviceBean.getConfigType(), BleConfigType.CONFIG_TYPE_SIG_TOGETHER.getType())) {
                bundle.putString("mesh_type", "sigmesh");
            } else {
                bundle.putString("mesh_type", "bluemesh");
            }
            UrlRouter.execute(UrlRouter.makeBuilder(context, "meshConfig", bundle, 912));
        } else if (deviceBean.getProviderName().equals(BleConfigType.PROVIDER_SINGLE_BLE.getType())) {

            // A single-BLE bean whose config type is neither Wi-Fi nor single opens no route at
            // all.
            if (TextUtils.equals(deviceBean.getConfigType(), BleConfigType.CONFIG_TYPE_WIFI.getType())) {
                // wifi 蓝牙配网流程
                Bundle bundle = new Bundle();
                bundle.putString("key_uuid", deviceBean.getId());

                UrlRouter.execute(UrlRouter.makeBuilder(context, "wifi_ble_normal_config", bundle, 914));

            } else if (TextUtils.equals(deviceBean.getConfigType(), BleConfigType.CONFIG_TYPE_SINGLE.getType())) {
                // 单蓝牙配网流程
                Bundle bundle = new Bundle();
                bundle.putString("key_uuid", deviceBean.getId());
                UrlRouter.execute(UrlRouter.makeBuilder(context, "single_ble_config", bundle, 913));
            }
        }
    }
}
