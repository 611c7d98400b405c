package com.tuya.smart.ble.api;

/**
 * Reports a BLE scan: each new device that waits to be added, and the scan's end.
 */
public interface OnScanListener {
    /**
     * The shown scan calls this before the scanner starts.
     */
    void onScanStart();

    void onNewDevice(ScanDeviceBean deviceBean);

    void onScanStop();

    void onScanOver();
}
