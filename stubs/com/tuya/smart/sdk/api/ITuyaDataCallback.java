/* Stand-in for the vendor SDK's data callback: the result, or the cloud's error. */
package com.tuya.smart.sdk.api;

public interface ITuyaDataCallback<T> {
    void onSuccess(T result);

    void onError(String code, String error);
}
