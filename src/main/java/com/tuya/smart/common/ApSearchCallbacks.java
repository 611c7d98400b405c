package com.tuya.smart.common;

/**
 * What the AP searcher reports.
 */
public interface ApSearchCallbacks {
    /**
     * id is the gwId from the device's answer.
     */
    interface OnDeviceFoundListener {
        /** A device in AP mode answered and took the Wi-Fi it is to join. */
        void onDeviceFound(String id);
    }
}
