/*
 * Talk button of the camera panel. Its displayed status follows the camera's live talking state
 * unless it has been disabled. When pressed it posts a message carrying the sender name to the
 * handler.
 */
package com.tuya.smart.camera.typlayer.func.panel;

import android.os.Handler;
import android.os.Message;

import com.tuya.smart.camera.R;
import com.tuya.smart.camera.bean.ControlFuncBean;
import com.tuya.smart.camera.camerasdk.ITuyaSmartCamera;

/**
 * 对讲功能处理
 */
public class TalkFunc extends BasePanelFunc {

    private ControlFuncBean.STATUS status = ControlFuncBean.STATUS.UN_SELECT;

    public TalkFunc(ITuyaSmartCamera tuyaCamera) {
        super(tuyaCamera);
    }

    @Override
    public ControlFuncBean getControlBean() {
        ControlFuncBean controlFuncBean = super.getControlBean();
        // Same rule as recording: UN_ENABLE is kept; otherwise status is recomputed from
        // isTalking, so a stored SELECT becomes UN_SELECT when talking has ended.
        if (status != ControlFuncBean.STATUS.UN_ENABLE) {
            status = mTuyaCamera.isTalking() ? ControlFuncBean.STATUS.SELECT : ControlFuncBean.STATUS.UN_SELECT;
        }
        controlFuncBean.setContentDescription("tuya_ipc_preview_talk");
        controlFuncBean.setStatus(status);
        return controlFuncBean;
    }

    @Override
    public void onOperate(String senderName, Handler handler) {
        Message msg = new Message();
        // The only button here that forwards senderName, placed in obj next to its what code.
        msg.obj = senderName;
        msg.what = 91293;
        handler.sendMessage(msg);
    }

    @Override
    public void setStatus(ControlFuncBean.STATUS status) {
        this.status = status;
    }

    @Override
    protected int getIconResId() {
        return R.drawable.camera_icon_mic_selector;
    }

    @Override
    protected int getNameResId() {
        return R.string.ipc_panel_button_speak;
    }
}
