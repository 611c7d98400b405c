/*
 * Walks the length-type-value advertising structures of a BLE scan record and builds
 * BLEScanDevBean objects from the fields it finds. getAllFields and getFirstField both read one
 * length byte, one type byte and length-1 payload bytes per structure, and stop at a zero length.
 * The first joins every match of a type, and the second returns the first match. The two
 * parseScanBean methods use getFirstField to pull the flags, manufacturer and service fields, then
 * slice the manufacturer data into fixed-width pieces for the bean.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.tuya.smart.ble.bean.BLEScanDevBean;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class BleScanParser {

    /**
     * ★ 核心：遍历 Ad Structure，提取所有指定 Type 数据（合并返回）
     *
     * @param type       广播类型
     * @param scanRecord 原始扫描数据
     * @return 合并后的指定类型数据
     */
    public static byte[] getAllFields(int type, byte[] scanRecord) {
        if (scanRecord == null) {
            return null;
        }
        ByteBuffer buffer = ByteBuffer.wrap(scanRecord);
        try {
            // The length byte counts the type byte plus the payload, so a structure of length 5
            // carries 4 data bytes; & 0xFF keeps lengths above 127 positive.
            int length = buffer.get() & 0xFF;
            List<byte[]> merge = new ArrayList<>();
            while (length > 0) {
                int t = buffer.get() & 0xFF;
                byte[] bytes = new byte[length - 1];
                if (t == type) {
                    buffer.get(bytes);
                    merge.add(bytes);
                } else {
                    // Payloads that don't match are still read, so the buffer position lands on
                    // the next length byte.
                    buffer.get(bytes);
                }
                // A record that its last structure fills exactly has no zero length to end on.
                length = buffer.hasRemaining() ? buffer.get() & 0xFF : 0;
            }
            // Example: two matching structures with 3 and 2 data bytes yield one 5-byte array in
            // record order; no match gives null rather than an empty array.
            if (merge.size() > 0) {
                return BleByteUtils.concat(merge);
            } else {
                return null;
            }
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 遍历 Ad Structure，提取第一个 Type 数据
     *
     * @param type       广播类型
     * @param scanRecord 原始扫描数据
     * @return 第一个指定类型数据
     */
    public static byte[] getFirstField(int type, byte[] scanRecord) {
        if (scanRecord == null) {
            return null;
        }
        ByteBuffer buffer = ByteBuffer.wrap(scanRecord);
        try {
            int length = buffer.get() & 0xFF;
            while (length > 0) {
                int t = buffer.get() & 0xFF;
                byte[] bytes = new byte[length - 1];
                // Returns on the first match, so structures after it are never read.
                if (t == type) {
                    buffer.get(bytes);
                    return bytes;
                } else {
                    buffer.get(bytes);
                }
                // Reading past the last byte throws BufferUnderflowException, which is caught
                // below, so a record that lacks the type and has no trailing zero length also
                // returns null.
                length = buffer.get() & 0xFF;
            }
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
        }
        return null;
    }

    @NonNull
    public static BLEScanDevBean parseScanBeanWithServiceId(String realName,
                                                            String mac,
                                                            int rssi,
                                                            byte[] scanRecord) {

        BLEScanDevBean bean = new BLEScanDevBean(realName, mac, rssi, scanRecord);

        // Only the first structure of each type counts; a missing field leaves the value that
        // depends on it at its default.
        byte[] flagData = BleScanParser.getFirstField(0x01, scanRecord);
        byte[] manufacturerData = BleScanParser.getFirstField(0xff, scanRecord);
        byte[] serviceData = BleScanParser.getFirstField(0x02, scanRecord);

        boolean isTuyaDevice = false;
        // The service field is read as an integer through BleByteUtils.toInt, and only the value
        // 418 marks the bean as a match.
        if (serviceData != null && BleByteUtils.toInt(serviceData) == 418) {
            isTuyaDevice = true;
        }

        int protocolVer = -1;
        if (null != flagData && flagData.length > 0) {
            protocolVer = (flagData[0] & 1);
        }

        boolean isBind = false;
        if (manufacturerData != null && manufacturerData.length > 0) {
            // The bind flag is the top bit of the first manufacturer byte: 0x80 and above set it,
            // 0x7F and below clear it.
            isBind = (((manufacturerData[0] >> 7) & 0x01) == 1);
        }

        // 26 bytes cover the 2-byte type, 8-byte mac and 16-byte uuid read below; a record that
        // fails this check or the 418 test returns the bean with only its constructor values.
        if (isTuyaDevice && manufacturerData != null
                && manufacturerData.length >= 26) {
            byte[] deviceType = new byte[2];
            byte[] macBytes = new byte[8];
            byte[] uuidBytes = new byte[16];

            ByteBuffer bb = ByteBuffer.wrap(manufacturerData);
            bb.get(deviceType);
            bb.get(macBytes);
            bb.get(uuidBytes);

            bean.setBLEDevBeanInfo(isTuyaDevice, serviceData, isBind,
                    BleByteUtils.toInt(deviceType),
                    BleByteUtils.toHex(macBytes),
                    macBytes,
                    BleByteUtils.toHex(uuidBytes),
                    256);
        }
        return bean;
    }

    @NonNull
    public static BLEScanDevBean parseScanBeanWithManufacturerData(String realName, String mac, int rssi, byte[] scanRecord) {
        // 厂商数据格式: <version 2字节> <mac 6字节> <类型 1字节> <uuid>
        boolean isTuyaDevice = false;
        boolean isBind = false;
        int productTypeCode;
        BLEScanDevBean result = new BLEScanDevBean(realName, mac, rssi, scanRecord);
        // The raw record needs at least 18 bytes before it is searched; a shorter one returns the
        // bean unchanged.
        if (scanRecord == null || scanRecord.length < 18) {
            return result;
        }

        byte[] manufacturerData = BleScanParser.getFirstField(0xff, scanRecord);
        if (manufacturerData == null || manufacturerData.length < 18) {
            return result;
        }

        byte[] version = new byte[2];
        byte[] mac_byte = new byte[6];
        // The uuid takes whatever follows the 2+6+1 header bytes: an 18-byte field leaves 9 uuid
        // bytes, and a 25-byte field leaves 16.
        byte[] uuidData = new byte[manufacturerData.length - version.length - mac_byte.length - 1];
        ByteBuffer bb = ByteBuffer.wrap(manufacturerData);
        bb.get(version);
        bb.get(mac_byte);

        int manufacturerByte = bb.get() & 0xff;
        // A type byte of 1 gives product code 257; any other value gives 258.
        if (manufacturerByte == 1) {
            productTypeCode = 257;
        } else {
            productTypeCode = 258;
        }
        bb.get(uuidData);
        int protocolCode = BleByteUtils.toInt(version);

        // 未配网
        if ((protocolCode == 0x5904 ||
                // 已配网
                protocolCode == 0x5984)) {
            isTuyaDevice = true;
        }

        // Only 0x5984 sets isBind, so a record with 0x5904 counts as a match but unbound, and any
        // other code is neither.
        if ((protocolCode == 0x5984)) {
            isBind = true;
        } else {
            isBind = false;
        }

        String macString = BleByteUtils.macToString(mac_byte);
        // Passes -1 as the device type, and passes the raw version bytes where the service-id
        // parser passes the service field.
        result.setBLEDevBeanInfo(isTuyaDevice, version, isBind, -1,
                macString,
                mac_byte,
                BleByteUtils.toAsciiString(uuidData),
                productTypeCode);
        return result;
    }

}
