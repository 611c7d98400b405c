package com.tuya.smart.tuyaconfig.base.fragment;

/**
 * The Wi-Fi step of a device found by the free scan.
 */
public class ScanConfigWifiChooseFragment extends WifiChooseFragment {
    @Override
    protected String getPageName() {
        // A fixed name, so this page is told apart from its parent's.
        return "ScanConfigWifiChooseFragment";
    }
}
