package com.tuya.smart.common;

import com.tuya.smart.android.camera.api.ITuyaHomeCamera;

/** Makes the home SDK's camera handle. */
public interface CameraFactory {
    /**
     * Callers get the home camera handle from here.
     */
    ITuyaHomeCamera createHomeCamera();
}
