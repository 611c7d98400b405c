package com.tuya.smart.ble.api;

/**
 * Who found a scanned BLE device (single BLE or mesh) and how it is configured; the free scan takes each
 * "together…" type but "together" itself as SIG mesh.
 */
public enum BleConfigType {
    PROVIDER_SINGLE_BLE("single_ble"),
    PROVIDER_MESH("mesh"),
    CONFIG_TYPE_SINGLE("single"),
    CONFIG_TYPE_TOGETHER("together"),
    CONFIG_TYPE_SIG_TOGETHER("together_sig"),
    CONFIG_TYPE_WIFI("wifi");

    /**
     * The string form, which is what ScanDeviceBean carries in providerName and configType.
     */
    private final String type;

    BleConfigType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
