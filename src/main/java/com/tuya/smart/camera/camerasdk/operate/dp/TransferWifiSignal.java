package com.tuya.smart.camera.camerasdk.operate.dp;

/** The cache id under which the camera's Wi-Fi signal is kept (it is no dp). */
public class TransferWifiSignal {
    /**
     * This is a name, not a number like "147", so it cannot collide with a dp id in the same
     * cache.
     */
    public static final String ID = "wifi_signal";
}
