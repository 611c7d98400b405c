/*
 * Callback receiving raw bytes for a device, along with a data type and a direction flag.
 */
package com.tuya.smart.common;

public interface RawDataListener {
    void onRawData(String deviceId, int dataType, boolean direction, byte[] data);
}
