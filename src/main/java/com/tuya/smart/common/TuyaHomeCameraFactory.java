/*
 * Implements CameraFactory by constructing a new TuyaHomeCameraManager on every createHomeCamera
 * call, so no two calls return the same instance.
 */
package com.tuya.smart.common;

import com.tuya.sdk.camera.presenter.TuyaHomeCameraManager;
import com.tuya.smart.android.camera.api.ITuyaHomeCamera;

public class TuyaHomeCameraFactory implements CameraFactory {
    @Override
    public ITuyaHomeCamera createHomeCamera() {
        return new TuyaHomeCameraManager();
    }
}
