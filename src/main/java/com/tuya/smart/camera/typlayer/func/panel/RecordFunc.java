/*
 * Record button of the camera panel. It chooses a video directory once, at construction, and its
 * displayed status follows the camera's live recording state unless it has been disabled. When
 * pressed it posts the directory path to the handler. Unlike the snapshot button, it does not
 * create the directory.
 */
package com.tuya.smart.camera.typlayer.func.panel;

import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.tuya.smart.camera.R;
import com.tuya.smart.camera.bean.ControlFuncBean;
import com.tuya.smart.camera.camerasdk.ITuyaSmartCamera;
import com.tuya.smart.camera.utils.Constants;
import com.tuyasmart.stencil.utils.StorageUtil;

/**
 * 录像功能处理
 */
public class RecordFunc extends BasePanelFunc {

    private ControlFuncBean.STATUS status = ControlFuncBean.STATUS.UN_SELECT;
    private String mVideoPath;

    public RecordFunc(ITuyaSmartCamera tuyaCamera, String devId) {
        super(tuyaCamera);
        // On API 19 and up a per-device record path is used; older releases use the system video
        // path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // requires KITKAT
            mVideoPath = Constants.recordPath(devId);
        } else {
            mVideoPath = StorageUtil.getSystemVedioPath();
        }
    }

    @Override
    public ControlFuncBean getControlBean() {
        ControlFuncBean controlFuncBean = super.getControlBean();
        controlFuncBean.setContentDescription("tuya_ipc_preview_record");
        // UN_ENABLE sticks once setStatus stores it. Any other stored value is replaced from
        // isRecording on each call, so a stored SELECT becomes UN_SELECT once recording stops.
        if (status != ControlFuncBean.STATUS.UN_ENABLE) {
            status = mTuyaCamera.isRecording() ? ControlFuncBean.STATUS.SELECT : ControlFuncBean.STATUS.UN_SELECT;
        }
        controlFuncBean.setStatus(status);

        return controlFuncBean;
    }

    @Override
    public void setStatus(ControlFuncBean.STATUS status) {
        this.status = status;
    }

    @Override
    public void onOperate(String senderName, Handler handler) {
        Message msg = new Message();
        // The handler sees this request by its what code, with the video directory in obj.
        msg.what = 91294;
        msg.obj = mVideoPath;
        handler.sendMessage(msg);
    }

    @Override
    protected int getIconResId() {
        return R.drawable.camera_icon_record_selector;
    }

    @Override
    protected int getNameResId() {
        return R.string.ipc_panel_button_record;
    }
}
