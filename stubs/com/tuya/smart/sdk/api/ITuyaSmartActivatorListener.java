/* Stand-in for the vendor SDK's activator listener: each device activated, or the error. */
package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.bean.DeviceBean;

public interface ITuyaSmartActivatorListener {
    void onError(String code, String error);

    void onActiveSuccess(DeviceBean deviceBean);

    void onStep(String step, Object data);
}
