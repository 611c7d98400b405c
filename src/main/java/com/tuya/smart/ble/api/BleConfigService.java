package com.tuya.smart.ble.api;

/**
 * The BLE module's config service, found in the service registry by this class's name: scans for
 * BLE devices that wait to be added.
 */
public abstract class BleConfigService {
    public abstract void startLeScan(boolean firstScan, OnScanListener listener);

    public abstract void stopLeScan();
}
