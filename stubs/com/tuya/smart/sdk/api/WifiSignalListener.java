/* Stand-in for the vendor SDK's answer to a device's Wi-Fi signal query. */
package com.tuya.smart.sdk.api;

public interface WifiSignalListener {
    void onSignalValueFind(String signal);

    void onError(String code, String error);
}
