package com.tuya.smart.ble.model;

import java.util.UUID;

/**
 * A BLE device's link: its GATT service, the write, notify and data channel notify characteristics,
 * its mac, devId and whether it is connected.
 */
public class BLELinkModel {
    /**
     * 16-bit UUIDs on the Bluetooth base UUID. The constructor copies them into the public fields,
     * which a caller may change for one device.
     */
    public static final UUID SERVICE = UUID.fromString("00001910-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE = UUID.fromString("00002b11-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY = UUID.fromString("00002b10-0000-1000-8000-00805f9b34fb");
    public static final UUID CHANNEL = UUID.fromString("00002b12-0000-1000-8000-00805f9b34fb");

    public UUID serviceUuid;
    public UUID writeUuid;
    public UUID notifyUuid;
    public UUID channelUuid;
    /**
     * Final: a link model stays tied to one mac for its life.
     */
    private final String mac;
    private String devId;
    private boolean connected;

    public BLELinkModel(String mac) {
        this.mac = mac;
        serviceUuid = SERVICE;
        writeUuid = WRITE;
        notifyUuid = NOTIFY;
        channelUuid = CHANNEL;
    }

    /** The key of the device's cached data channel uploads: its devId. */
    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getMac() {
        return mac;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }
}
