/* Stand-in for the vendor SDK's device firmware upgrade listener: progress and the outcome, per firmware module. */
package com.tuya.smart.sdk.api;

public interface IOtaListener {
    void onSuccess(int type);

    void onFailure(int type, String code, String error);

    void onProgress(int type, int progress);
}
