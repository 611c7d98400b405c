package com.tuya.smart.camera.camerasdk;

import com.tuya.smart.camera.camerasdk.operate.dp.ICameraMqtt;

/** One camera of the camera SDK: its P2P session and its dp settings. */
public interface ITuyaSmartCamera extends ICameraMqtt {
    void init(String devId);

    boolean isConnecting();

    void requestMotionDesignatedScreenSetting(String value);

    void setElectricLowPowerTipValue(int percent);

    @Override
    Integer getMinElectricTip();

    @Override
    Integer getMaxElectricTip();
}
