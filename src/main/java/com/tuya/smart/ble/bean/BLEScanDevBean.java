package com.tuya.smart.ble.bean;

/** A scanned BLE advert: the radio's name, mac, rssi and record, and what BleScanParser read from it. */
public class BLEScanDevBean {
    public String deviceName;
    public String address;
    public int rssi;
    public byte[] scanRecord;
    public boolean isTuyaDevice;
    public boolean isBind;
    public int deviceType;
    public String devUuId;
    public String productId;

    /**
     * The parsed fields stay at their defaults (false, 0, null) until setBLEDevBeanInfo runs, so
     * an unparsed bean reads as a non-Tuya, unbound device.
     */
    public BLEScanDevBean(String name, String address, int rssi, byte[] scanRecord) {
        this.deviceName = name;
        this.address = address;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }

    /** The advert's service data, the product id's bytes and its protocol type are not kept. */
    public void setBLEDevBeanInfo(boolean isTuyaDevice, byte[] serviceData, boolean isBind, int deviceType,
                                  String productId, byte[] productIdBytes, String devUuId, int protocolType) {
        this.isTuyaDevice = isTuyaDevice;
        this.productId = productId;
        this.isBind = isBind;
        this.deviceType = deviceType;
        this.devUuId = devUuId;
    }
}
