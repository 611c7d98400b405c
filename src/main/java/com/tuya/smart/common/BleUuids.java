package com.tuya.smart.common;

import java.util.UUID;

/** SIG-mesh GATT UUIDs: the proxy service (0x1828) and the provisioning service (0x1827) with their data-in characters. */
public class BleUuids {
    public static final UUID WRITE_SERVICE_UUID = UUID.fromString("00001828-0000-1000-8000-00805f9b34fb");
    /**
     * 0x2ADD is proxy data in and 0x2ADE is proxy data out, which arrives by notification.
     */
    public static final UUID WRITE_CHARACTERISTIC_UUID = UUID.fromString("00002add-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_CHARACTERISTIC_UUID = UUID.fromString("00002ade-0000-1000-8000-00805f9b34fb");
    public static final UUID NO_RESPONSE_SERVICE_UUID = UUID.fromString("00001827-0000-1000-8000-00805f9b34fb");
    /**
     * 0x2ADB is provisioning data in, on the provisioning service.
     */
    public static final UUID NO_RESPONSE_CHARACTERISTIC_UUID = UUID.fromString("00002adb-0000-1000-8000-00805f9b34fb");
}
