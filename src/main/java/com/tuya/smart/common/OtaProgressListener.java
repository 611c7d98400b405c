/*
 * Callback receiving each OTA progress event bean as it arrives.
 */
package com.tuya.smart.common;

import com.tuya.sdk.device.bean.OtaProgressEventBean;

public interface OtaProgressListener {
    void onEvent(OtaProgressEventBean progressEventBean);
}
