/* Stand-in for the inuker BluetoothKit BLE client (not served by a registry): the members the app calls. */
package com.inuker.bluetooth.library;

public class Code {
    public static final int REQUEST_SUCCESS = 0;
}
