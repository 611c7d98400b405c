package com.tuya.smart.tuyaconfig.base.view;

import android.graphics.Rect;

import com.tuya.smart.tuyaconfig.base.bean.DeviceScanConfigBean;

/**
 * The free-scan page: each found device is shown at its place in the scan area.
 */
public interface IScanDeviceView extends IFreeScanConfigView {
    /**
     * rect is where this device's item is placed.
     */
    void showScanResult(DeviceScanConfigBean bean, Rect rect);

    void useOtherWifi();
}
