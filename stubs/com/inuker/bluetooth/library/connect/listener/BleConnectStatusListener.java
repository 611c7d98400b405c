/* Stand-in for the inuker BluetoothKit BLE client (not served by a registry): the members the app calls. */
package com.inuker.bluetooth.library.connect.listener;

public abstract class BleConnectStatusListener {
    public abstract void onConnectStatusChanged(String mac, int status);
}
