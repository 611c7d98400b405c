/*
 * Panel button that opens the photo album. It adds its own enable status to the control bean built
 * by the base class. When pressed, it only posts message 91300 to the handler it is given, so the
 * handler's owner decides what happens next.
 */
package com.tuya.smart.camera.func.panel;

import android.os.Handler;

import com.tuya.smart.camera.R;
import com.tuya.smart.camera.bean.ControlFuncBean;
import com.tuya.smart.camera.camerasdk.ITuyaSmartCamera;
import com.tuya.smart.camera.typlayer.func.panel.BasePanelFunc;

public class PhotosFunc extends BasePanelFunc {
    /**
     * Starts enabled. setStatus replaces it, and getControlBean copies the current value onto each
     * bean it returns.
     */
    private ControlFuncBean.STATUS status = ControlFuncBean.STATUS.ENABLE;

    public PhotosFunc(ITuyaSmartCamera tuyaSmartCamera) {
        super(tuyaSmartCamera);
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
    protected int getIconResId() {
        return R.drawable.camera_photos;
    }

    @Override
    protected int getNameResId() {
        return R.string.ipc_panel_button_photo_album;
    }

    @Override
    public void onOperate(String tag, Handler handler) {
        handler.sendEmptyMessage(91300);
    }
}
