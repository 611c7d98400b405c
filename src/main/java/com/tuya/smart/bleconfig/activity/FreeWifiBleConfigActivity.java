package com.tuya.smart.bleconfig.activity;

import unnamed.FreeWifiConfigPresenter;

/**
 * The BLE+Wi-Fi config page of a device found by the free scan, route "wifi_ble_config": it hands
 * the outcome back to the scan page.
 */
public class FreeWifiBleConfigActivity extends WifiBleConfigActivity {
    @Override
    protected void createPresenter(String uuid) {
        // The presenter must hand itself to the page through setPresenter before onCreate calls
        // start().
        new FreeWifiConfigPresenter(this, uuid);
    }
}
