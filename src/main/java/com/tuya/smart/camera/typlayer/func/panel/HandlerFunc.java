package com.tuya.smart.camera.typlayer.func.panel;

import com.tuya.smart.camera.camerasdk.ITuyaSmartCamera;

/** A panel button that hands its work to the panel's handler; isDoubleSensor tells a two-lens camera. */
public abstract class HandlerFunc extends BasePanelFunc {
    /**
     * Kept as the int given; no value is checked here.
     */
    protected int mIsDoubleSensor;

    public HandlerFunc(ITuyaSmartCamera tuyaCamera, int isDoubleSensor) {
        super(tuyaCamera);
        mIsDoubleSensor = isDoubleSensor;
    }
}
