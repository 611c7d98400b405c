/* Stand-in for the inuker BluetoothKit BLE client (not served by a registry): the members the app calls. */
package com.inuker.bluetooth.library.utils;

import java.util.Arrays;

public class ByteUtils {
    /** The bytes from the index to the end. */
    public static byte[] get(byte[] bytes, int index) {
        return Arrays.copyOfRange(bytes, index, bytes.length);
    }
}
