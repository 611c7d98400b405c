package com.tuya.smart.bleconfig.activity;

/**
 * The progress step of a BLE+Wi-Fi device found by the free scan.
 */
public class FreeWifiConfigProgressFragment extends WifiConfigProgressFragment {
    @Override
    protected String getPageName() {
        // A fixed name of its own, so this step is told apart from the normal progress step.
        return "FreeWifiConfigProgressFragment";
    }
}
