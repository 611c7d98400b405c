package com.tuya.smart.common;

import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * What a device activator reports: its steps, the activated device, or the error that ended it.
 */
public interface DeviceActivatorListener {
    /**
     * data depends on step: the token for config_start, a device id for device_find, a DeviceBean
     * for device_bind_success, the code for token_retry.
     */
    void onStep(String step, Object data);

    void onActiveSuccess(DeviceBean device);

    void onError(String code, String error);
}
