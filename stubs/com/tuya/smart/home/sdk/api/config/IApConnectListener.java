/* Stand-in for the vendor SDK's AP pairing listener: the device took the token, or an error code. */
package com.tuya.smart.home.sdk.api.config;

public interface IApConnectListener {
    void onDeviceConnect(String devId);

    void onActiveError(String code, String error);
}
