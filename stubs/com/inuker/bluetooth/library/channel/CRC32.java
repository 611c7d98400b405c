/* Stand-in for the inuker BluetoothKit BLE client (not served by a registry): the members the app calls. */
package com.inuker.bluetooth.library.channel;

public class CRC32 {
    public static long getCrc(byte[] bytes) {
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(bytes);
        return crc.getValue();
    }
}
