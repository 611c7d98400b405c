/* Stand-in for the vendor SDK's user callback: done, or the cloud's error. */
package com.tuya.smart.android.user.api;

public interface IValidateCallback {
    void onSuccess();

    void onError(String code, String error);
}
