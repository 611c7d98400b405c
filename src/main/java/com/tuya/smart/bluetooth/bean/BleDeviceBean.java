/*
 * Describes a scanned BLE device. Address and rssi are copied from the scan result, and the
 * advertising record is parsed for a 16-bit service UUID, a bind flag, a company id, a product id
 * and a device uuid. The getters return the id bytes as ASCII strings. isBind reports a bound
 * device only when the service UUID is 0x1A2.
 */
package com.tuya.smart.bluetooth.bean;

import java.nio.ByteBuffer;

import unnamed.BleScanParser;
import com.tuya.smart.blescan.ScanLeBean;
import unnamed.BleByteUtils;

public class BleDeviceBean {
    private String address;
    private int rssi;
    private int clientId;
    private int bindFlag = 0;
    private byte[] uuid;
    private byte[] productId;
    private byte[] devUuId;

    public BleDeviceBean(ScanLeBean scanResult) {
        address = scanResult.address;
        rssi = scanResult.rssi;
        byte[] scanRecord = scanResult.scanRecord;
        parseScanRecord(scanRecord);
    }

    /**
     * Reads the flags (0x01), the 16-bit service UUIDs (0x02) and the
     * manufacturer specific data (0xFF) from the advertising record.
     */
    private void parseScanRecord(byte[] scanRecord) {
        // Records shorter than 27 bytes are skipped; all parsed fields then stay null or 0, and
        // isTuyaDevice is false.
        if (scanRecord == null || scanRecord.length < 27) {
            return;
        }

        byte[] deviceType = BleScanParser.getFirstField(0x01, scanRecord);
        byte[] manufacturer = BleScanParser.getFirstField(0xFF, scanRecord);
        uuid = BleScanParser.getFirstField(0x02, scanRecord);

        if (deviceType != null) {
            int length = deviceType.length;
        }

        if (manufacturer != null && manufacturer.length > 0) {
            // The top bit of the first manufacturer byte is the bind flag; shifting a signed byte
            // sign-extends, so 0x80 gives -1 and & 1 yields 1, while 0x7F yields 0.
            int bFlag = manufacturer[0] >> 7;
            bindFlag = bFlag & 1;
        }

        // Only manufacturer data of at least 2 + 8 + 16 = 26 bytes carries the ids; shorter data
        // still sets bindFlag.
        if (manufacturer == null || manufacturer.length < 26) {
            return;
        }

        ByteBuffer buffer = ByteBuffer.wrap(manufacturer);

        byte[] companyId = new byte[2];
        productId = new byte[8];
        devUuId = new byte[16];

        // The buffer reads in sequence: bytes 0-1 are the company id, bytes 2-9 the product id and
        // bytes 10-25 the device uuid; any later bytes are ignored.
        buffer.get(companyId);
        buffer.get(productId);
        buffer.get(devUuId);

        clientId = BleByteUtils.toInt(companyId);
    }

    public String getAddress() {
        return address;
    }

    public int getRssi() {
        return rssi;
    }

    /**
     * Returns null when the record lacked full manufacturer data.
     */
    public String getProductId() {
        if (productId == null) {
            return null;
        }
        return BleByteUtils.toAsciiString(productId);
    }

    public String getDevUuId() {
        if (devUuId == null) {
            return null;
        }
        return BleByteUtils.toAsciiString(devUuId);
    }

    public boolean isTuyaDevice() {
        if (uuid == null) {
            return false;
        }

        int uuid16 = BleByteUtils.toInt(uuid);
        if (uuid16 == 0x1a2) {
            return true;
        }
        return false;
    }

    public boolean isBind() {
        if (!isTuyaDevice())
            return false;
        if (bindFlag == 1)
            return true;
        return false;
    }

    @Override
    public String toString() {
        return "BleDeviceBean{" +
                "clientId=" + clientId +
                ", isBind =" + isBind() +
                ", bindFlag=" + bindFlag +
                ", productId=" + getProductId() +
                ", devUuId=" + getDevUuId() +
                ", rssi=" + rssi +
                ", address=" + address +
                '}';
    }
}
