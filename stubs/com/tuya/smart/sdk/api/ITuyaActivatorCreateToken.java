/* Stand-in for the vendor SDK's answer to an activator token request. */
package com.tuya.smart.sdk.api;

public interface ITuyaActivatorCreateToken {
    void onSuccess(String token);

    void onFailure(String code, String error);
}
