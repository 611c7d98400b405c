package com.tuya.smart.blescan;

/** A BLE advert as the scan hands it: the record, the device's name, mac and rssi. */
public class ScanLeBean {
    public byte[] scanRecord;
    public String name;
    public String address;
    public int rssi;

    /**
     * The argument order differs from BLEScanDevBean's constructor: the record comes first here.
     */
    public ScanLeBean(byte[] scanRecord, String name, String address, int rssi) {
        this.scanRecord = scanRecord;
        this.name = name;
        this.address = address;
        this.rssi = rssi;
    }
}
