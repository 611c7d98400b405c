/*
 * Wraps the SDK's event bus so that camera code posts one CameraNotifyModel for each outcome. A
 * success leaves the code and error fields null, and a failure leaves the payload null.
 */
package com.tuya.smart.camera.camerasdk.util;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.camera.camerasdk.event.model.CameraNotifyModel;

/** Posts camera events on the SDK's event bus: status 1 for a success, 0 with the error for a failure. */
public class CameraEventSender {
    public static void sendSuccessEvent(String devId, CameraNotifyModel.ACTION action,
                                        CameraNotifyModel.SUB_ACTION subAction) {
        // The short form posts a success with a null payload, for events that need no value.
        sendSuccessEvent(devId, action, subAction, null);
    }

    public static void sendSuccessEvent(String devId, CameraNotifyModel.ACTION action,
                                        CameraNotifyModel.SUB_ACTION subAction, Object obj) {
        TuyaSmartSdk.getEventBus().post(new CameraNotifyModel(devId, action, subAction, 1, obj, null, null));
    }

    public static void sendFailEvent(String devId, CameraNotifyModel.ACTION action,
                                     CameraNotifyModel.SUB_ACTION subAction, String code, String error) {
        // The device id, action and sub-action are passed through unchanged, so listeners can
        // match a failure to the request that caused it.
        TuyaSmartSdk.getEventBus().post(new CameraNotifyModel(devId, action, subAction, 0, null, code, error));
    }
}
