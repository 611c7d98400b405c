/*
 * Parses an OTA reply laid out as type at byte 0, status at byte 2, payload length at offset 3,
 * CRC at offset 7 and payload from offset 11. When the payload's CRC32 matches, the payload holds
 * a 16-byte md5, then the already-sent index at offset 16 and its crc at offset 20. Parse errors
 * are printed, and fields not yet set keep their defaults.
 */
package com.tuya.smart.ble.bean;

import android.util.Log;

import com.inuker.bluetooth.library.channel.CRC32;

import java.util.Arrays;

import unnamed.BleByteUtils;

public class OTA2AccessBean {
    private static final String TAG = "huo_OTA2AccessBean";

    private int type;
    private int status;
    private int alreadyIndex;
    private int alreadyCrc;
    private byte[] md5;

    public OTA2AccessBean(byte[] response) {
        try {
            type = response[0] & 0xff;
            status = response[2] & 0xff;
            int payloadLength = BleByteUtils.readInt(response, 3);
            int crc = BleByteUtils.readInt(response, 7);

            byte[] payload = BleByteUtils.slice(response, 11, payloadLength);
            long payloadCrc = CRC32.getCrc(payload);

            // The stored crc is read as an int; its unsigned value is compared with the long CRC.
            if (payloadCrc == (crc & 0xFFFFFFFFL)) {
                md5 = BleByteUtils.slice(payload, 0, 16);
                alreadyIndex = BleByteUtils.readInt(payload, 16);
                alreadyCrc = BleByteUtils.readInt(payload, 20);
            } else {
                // On a CRC mismatch, md5 becomes a single zero byte, which cannot equal a 16-byte
                // digest, and alreadyCrc stays 0.
                alreadyIndex = 0;
                md5 = new byte[1];
                Log.e(TAG, "OTA2AccessBean:  crc check is fail" + crc);
            }
        } catch (Exception e) {
            // An exception from a short or malformed response is only printed; fields assigned
            // before it keep their values.
            e.printStackTrace();
        }
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public int getAlreadyIndex() {
        return alreadyIndex;
    }

    public int getAlreadyCrc() {
        return alreadyCrc;
    }

    public byte[] getMd5() {
        return md5;
    }

    @Override
    public String toString() {
        return "OTA2AccessBean{" +
                "type=" + type +
                ", status=" + status +
                ", alreadyIndex=" + alreadyIndex +
                ", alreadyCrc=" + alreadyCrc +
                ", md5=" + Arrays.toString(md5) +
                '}';
    }
}
