package com.tuya.smart.ble.api;

/** The answer of an RSSI read: whether it was read, and the value. */
public interface BleRssiListener {
    /**
     * rssi is meaningful only when success is true.
     */
    void onResult(boolean success, int rssi);
}
