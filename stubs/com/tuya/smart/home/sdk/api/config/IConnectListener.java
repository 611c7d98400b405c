/* Stand-in for the vendor SDK's pairing listener: the steps of a run and how it ended. */
package com.tuya.smart.home.sdk.api.config;

import com.tuya.smart.sdk.bean.DeviceBean;

public interface IConnectListener {
    void onConfigStart();

    void onConfigEnd();

    void onWifiError(String error);

    void onDeviceFind(String devId);

    void onDeviceBindSuccess(DeviceBean device);

    void onActiveSuccess(DeviceBean device);

    void onActiveError(String code, String error);
}
