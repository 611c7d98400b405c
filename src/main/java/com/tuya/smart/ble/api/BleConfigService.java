package com.tuya.smart.ble.api;

/**
 * The BLE module's config service, found in the service registry by this class's name: scans for
 * BLE devices that wait to be added.
 */
public abstract class BleConfigService {
    /**
     * Each device found reaches listener.onNewDevice.
     */
    public abstract void startLeScan(boolean firstScan, OnScanListener listener);

    public abstract void stopLeScan();

    /** A scanned device's details (a ScanDeviceBean JSON) reach the config pages. */
    public abstract void updateDeviceInfo(String data);

    /** A config step of a device (status 1 success, 2 failure) reaches the config pages. */
    public abstract void sendConfigProcess(String devId, String uuid, int status, String name, String msg);
}
