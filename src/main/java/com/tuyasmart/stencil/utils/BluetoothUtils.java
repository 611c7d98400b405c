package com.tuyasmart.stencil.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether the phone has Bluetooth LE and whether Bluetooth is on.
 */
public class BluetoothUtils {
    public static boolean isBleSupported(Context context) {
        // This only says the hardware exists, not that Bluetooth is on.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A null adapter means the phone has no Bluetooth, which counts as off.
        return adapter != null && adapter.isEnabled();
    }
}
