/*
 * Direction button of the camera panel, built on HandlerFunc rather than directly on
 * BasePanelFunc. It takes a sensor flag for that superclass and puts its description and stored
 * status on whatever bean the superclass returns. When pressed it posts an empty message with its
 * own code.
 */
package com.tuya.smart.camera.typlayer.func.panel;

import android.os.Handler;

import com.tuya.smart.camera.R;
import com.tuya.smart.camera.bean.ControlFuncBean;
import com.tuya.smart.camera.camerasdk.ITuyaSmartCamera;

/**
 * 云台功能处理
 */
public class PtzFunc extends HandlerFunc {

    private ControlFuncBean.STATUS status = ControlFuncBean.STATUS.UN_SELECT;

    public PtzFunc(ITuyaSmartCamera tuyaCamera, int isDoubleSensor) {
        // The isDoubleSensor value goes straight to HandlerFunc; this class never reads it.
        super(tuyaCamera, isDoubleSensor);
    }

    @Override
    public ControlFuncBean getControlBean() {
        // Description and status are applied on top of the superclass's bean on every call.
        ControlFuncBean controlFuncBean = super.getControlBean();
        controlFuncBean.setContentDescription("tuya_ipc_preview_direction");
        controlFuncBean.setStatus(status);
        return controlFuncBean;
    }

    @Override
    public void setStatus(ControlFuncBean.STATUS status) {
        this.status = status;
    }

    @Override
    public void onOperate(String senderName, Handler handler) {
        // Empty message: only the what code reaches the handler.
        handler.sendEmptyMessage(91296);
    }

    @Override
    protected int getIconResId() {
        return R.drawable.camera_icon_ptz_selector;
    }

    @Override
    protected int getNameResId() {
        return R.string.ipc_panel_button_direction;
    }
}
