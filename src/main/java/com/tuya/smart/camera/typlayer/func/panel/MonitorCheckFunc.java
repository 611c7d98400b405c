/*
 * Motion button of the camera panel. It reports a status that only setStatus changes, and when
 * pressed it posts an empty message with its own code to the given handler, so the handler's owner
 * does the actual work.
 */
package com.tuya.smart.camera.typlayer.func.panel;

import android.os.Handler;

import com.tuya.smart.camera.R;
import com.tuya.smart.camera.bean.ControlFuncBean;
import com.tuya.smart.camera.camerasdk.ITuyaSmartCamera;

/**
 * 监控功能处理
 */
public class MonitorCheckFunc extends BasePanelFunc {

    /**
     * Starts unselected; copied onto the cached bean on each getControlBean call.
     */
    private ControlFuncBean.STATUS status = ControlFuncBean.STATUS.UN_SELECT;

    public MonitorCheckFunc(ITuyaSmartCamera tuyaCamera) {
        super(tuyaCamera);
    }

    @Override
    public ControlFuncBean getControlBean() {
        ControlFuncBean controlFuncBean = super.getControlBean();
        controlFuncBean.setContentDescription("tuya_ipc_preview_move");
        controlFuncBean.setStatus(status);
        return controlFuncBean;
    }

    @Override
    public void setStatus(ControlFuncBean.STATUS status) {
        this.status = status;
    }

    @Override
    public void onOperate(String senderName, Handler handler) {
        // No payload is attached; senderName is not used.
        handler.sendEmptyMessage(91297);
    }

    @Override
    protected int getIconResId() {
        return R.drawable.camera_icon_motion_selector;
    }

    @Override
    protected int getNameResId() {
        return R.string.ipc_panel_button_alarm;
    }
}
