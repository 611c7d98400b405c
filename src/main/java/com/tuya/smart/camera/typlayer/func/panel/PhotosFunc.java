/*
 * Album button of the camera panel. Unlike the other buttons here, its status starts as ENABLE;
 * when pressed it posts an empty message with its own code to the handler.
 */
package com.tuya.smart.camera.typlayer.func.panel;

import android.os.Handler;

import com.tuya.smart.camera.R;
import com.tuya.smart.camera.bean.ControlFuncBean;
import com.tuya.smart.camera.camerasdk.ITuyaSmartCamera;

/**
 * 相册功能处理
 */
public class PhotosFunc extends BasePanelFunc {

    /**
     * Changed only through setStatus; getControlBean copies it onto the cached bean on each call.
     */
    private ControlFuncBean.STATUS status = ControlFuncBean.STATUS.ENABLE;

    public PhotosFunc(ITuyaSmartCamera tuyaCamera) {
        super(tuyaCamera);
    }

    @Override
    public ControlFuncBean getControlBean() {
        ControlFuncBean controlFuncBean = super.getControlBean();
        controlFuncBean.setStatus(status);
        return controlFuncBean;
    }

    @Override
    public void setStatus(ControlFuncBean.STATUS status) {
        this.status = status;
    }

    @Override
    public void onOperate(String senderName, Handler handler) {
        // senderName is not used; only the what code reaches the handler.
        handler.sendEmptyMessage(91300);
    }

    @Override
    protected int getIconResId() {
        return R.drawable.camera_photos;
    }

    @Override
    protected int getNameResId() {
        return R.string.ipc_panel_button_photo_album;
    }
}
