package com.tuya.smart.tuyaconfig.base.view;

/**
 * A page that shows the devices of a free scan and the outcome of configuring each of them.
 */
public interface IFreeScanConfigView {
    void updateDeviceConfigStatus(String deviceConfigId, boolean status);

    void updateDeviceName(String deviceConfigId, String name);

    /**
     * Compares the sub-devices really added with those expected, for one configured device.
     */
    void updateBlueMeshSubDevicesResult(boolean status, String deviceConfigId, int realAddSubDevicesNum, int expectAddSubDevicesNum);
}
