package com.tuya.smart.tuyaconfig.base.view;

/**
 * A device type's config page: its guide tip and the text of its next button.
 */
public interface IDeviceConfigView {
    /**
     * Shows the tip and labels the next button together.
     */
    void showGuide(String tip, String nextText);
}
