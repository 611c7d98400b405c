package com.tuya.smart.ble;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.ble.api.BleConfigType;
import com.tuya.smart.ble.api.ScanDeviceBean;
import com.tuya.smart.ble.api.SingleBleService;
import com.tuya.smart.ble.bean.BLEScanDevBean;

import unnamed.BLEManager;
import unnamed.BleScanParser;
import unnamed.BleWifiConfigManager;

/** The single-BLE module's service: classifies adverts, pairs a found device, provisions a BLE+Wi-Fi one. */
public class SingleBleServiceImpl extends SingleBleService {

    /** A found single-BLE device, as the config pages get it (a ScanDeviceBean JSON). */
    public static String generateScanDevData(String uuid, String name, String productId, int deviceType) {
        // Always the single config type.
        return scanDevice(uuid, name, productId, BleConfigType.CONFIG_TYPE_SINGLE);
    }

    private static String scanDevice(String uuid, String name, String productId, BleConfigType configType) {
        // The provider is always single BLE, for Wi-Fi devices as well.
        ScanDeviceBean bean = new ScanDeviceBean();
        bean.setId(uuid);
        bean.setName(name);
        bean.setProductId(productId);
        bean.setProviderName(BleConfigType.PROVIDER_SINGLE_BLE.getType());
        bean.setConfigType(configType.getType());
        return JSON.toJSONString(bean);
    }

    /** An unbound single-BLE device's advert, else null. */
    @Override
    public String scanFilter(byte[] scanRecord, String realName, String address) {
        BLEScanDevBean bean = BleScanParser.parseScanBeanWithServiceId(realName, address, 0, scanRecord);
        // Adverts that are not from a device, are from a bound device, or have no uuid are
        // skipped.
        if (!bean.isTuyaDevice || bean.isBind || bean.devUuId == null) {
            return null;
        }
        return generateScanDevData(bean.devUuId, realName, bean.productId, bean.deviceType);
    }

    /** An unbound BLE+Wi-Fi device's advert (kept for its provisioning), else null. */
    @Override
    public String scanWifiFilter(byte[] scanRecord, String realName, String address) {
        BLEScanDevBean bean = BleWifiConfigManager.getInstance().parseScanDevice(realName, address, 0, scanRecord);
        // A BLE+Wi-Fi device is listed without a product id.
        return bean == null ? null : scanDevice(bean.devUuId, realName, null, BleConfigType.CONFIG_TYPE_WIFI);
    }

    /** Pairs the found device (uuid) into the home: the home goes with the activation calls. */
    @Override
    public void startConfig(long homeId, String uuid) {
        // The home is set before the config starts, because the activation calls use it.
        BLEManager.getInstance().setHomeId(homeId);
        BLEManager.getInstance().startConfigByUuid(uuid);
    }

    @Override
    public void startWifiConfig(String uuid, String ssid, String password, String token) {
        BleWifiConfigManager.getInstance().startConfig(uuid, ssid, password, token);
    }

    @Override
    public void stopWifiConfig() {
        BleWifiConfigManager.getInstance().stop();
    }
}
