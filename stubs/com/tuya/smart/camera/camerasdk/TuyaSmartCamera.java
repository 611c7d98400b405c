/*
 * Stand-in for the camera SDK's camera: its dp settings go through the app's DpCamera, each request waiting
 * (by its dp id) until the camera's report clears it.
 */
package com.tuya.smart.camera.camerasdk;

import com.tuya.smart.camera.camerasdk.bean.OperatorMsgBean;
import com.tuya.smart.camera.camerasdk.operate.dp.DpCamera;
import com.tuya.smart.camera.camerasdk.util.BaseTuyaCamera;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.HashSet;
import java.util.Set;

class TuyaSmartCamera extends DpCamera implements ITuyaSmartCamera {
    private final Set<String> pending;
    private boolean connecting;

    TuyaSmartCamera(DeviceBean deviceBean) {
        this(deviceBean, new HashSet<String>());
    }

    private TuyaSmartCamera(DeviceBean deviceBean, final Set<String> pending) {
        super(deviceBean, new BaseTuyaCamera.OnOperatorMsgListener() {
            @Override
            public boolean onClearMsg(String id) {
                return pending.remove(id);
            }
        });
        this.pending = pending;
    }

    @Override
    public void init(String devId) {
    }

    @Override
    public boolean isConnecting() {
        return connecting;
    }

    @Override
    public void requestMotionDesignatedScreenSetting(String value) {
        OperatorMsgBean bean = new OperatorMsgBean();
        requestMotionDesignatedScreenSetting(value, bean);
        pending.add(bean.getId());
    }

    @Override
    public void setElectricLowPowerTipValue(int percent) {
        OperatorMsgBean bean = new OperatorMsgBean();
        setElectricLowPowerTipValue(percent, bean);
        pending.add(bean.getId());
    }

    @Override
    public Integer getMinElectricTip() {
        return (Integer) super.getMinElectricTip();
    }

    @Override
    public Integer getMaxElectricTip() {
        return (Integer) super.getMaxElectricTip();
    }
}
