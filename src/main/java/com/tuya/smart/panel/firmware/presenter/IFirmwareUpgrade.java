package com.tuya.smart.panel.firmware.presenter;

/**
 * The dialog flow of a firmware upgrade, as a page drives it.
 */
public interface IFirmwareUpgrade {
    /** Cancels the upgrade. */
    void cancelUpgrade();

    /** Checks the device's firmware and offers the upgrade. */
    void requestUpgradeInfo();
}
