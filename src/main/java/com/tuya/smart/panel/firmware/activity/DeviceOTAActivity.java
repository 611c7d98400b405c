package com.tuya.smart.panel.firmware.activity;

/**
 * The firmware page flow of a device (extra "devId"): the page closes when the upgrade ends.
 */
public class DeviceOTAActivity extends OTAActivity {

    /**
     * This flow always uses the day theme.
     */
    @Override
    public boolean isNightMode() {
        return false;
    }

    /**
     * Both success and failure close the page.
     */
    @Override
    public void afterSuccess() {
        finish();
    }

    @Override
    public void afterFailed() {
        finish();
    }
}
