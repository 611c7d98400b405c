/*
 * Reads an OTA index reply: type from byte 0, status from byte 2 and an int index from offset 3,
 * using the same header layout as the access reply.
 */
package com.tuya.smart.ble.bean;

import unnamed.BleByteUtils;

public class OTA2IndexBean {
    private static final String TAG = "OTA2IndexBean";

    private int type;
    private int status;
    private int index;

    public OTA2IndexBean(byte[] response) {
        try {
            type = response[0] & 0xff;
            status = response[2] & 0xff;
            // If the response is too short, the exception is printed, and index stays 0 while type
            // and status keep whatever was already read.
            this.index = BleByteUtils.readInt(response, 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public String toString() {
        return "OTA2IndexBean{" +
                "type=" + type +
                ", status=" + status +
                ", index=" + index +
                '}';
    }
}
