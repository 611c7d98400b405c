package com.tuya.smart.ble.api;

/**
 * The BLE module's single-device service, found in the service registry by this class's name:
 * reads scan records, pairs a BLE device into a home, and hands a BLE+Wi-Fi device its Wi-Fi.
 */
public abstract class SingleBleService {
    /**
     * Returns a ScanDeviceBean JSON for a device waiting to be added, else null.
     */
    public abstract String scanFilter(byte[] scanRecord, String realName, String address);

    public abstract String scanWifiFilter(byte[] scanRecord, String realName, String address);

    public abstract void startConfig(long homeId, String uuid);

    public abstract void startWifiConfig(String uuid, String ssid, String password, String token);

    public abstract void stopWifiConfig();
}
