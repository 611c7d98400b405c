/*
 * Snapshot button of the camera panel. It picks a picture directory once, at construction, and
 * puts its stored status onto the shared control bean on every getControlBean call. When pressed
 * it makes sure the directory exists and posts the path to the caller's handler.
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

import java.io.File;

/**
 * 截图功能处理
 */
public class CutFunc extends BasePanelFunc {

    /**
     * Starts unselected; only setStatus changes it, and getControlBean copies it onto the cached
     * bean on each call.
     */
    private ControlFuncBean.STATUS status = ControlFuncBean.STATUS.UN_SELECT;
    private String mPicturePath;

    public CutFunc(ITuyaSmartCamera tuyaCamera, String devId) {
        super(tuyaCamera);
        // On API 19 and up a per-device snapshot directory is used; older releases use the system
        // album path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // requires KITKAT
            mPicturePath = Constants.recordSnapshotPath(devId);
        } else {
            mPicturePath = StorageUtil.getSystemAblumPath();
        }
    }

    @Override
    public ControlFuncBean getControlBean() {
        ControlFuncBean controlFuncBean = super.getControlBean();
        // Set on each call, because the bean is the cached one from the base class.
        controlFuncBean.setContentDescription("tuya_ipc_preview_snap");
        controlFuncBean.setStatus(status);
        return controlFuncBean;
    }

    @Override
    public void setStatus(ControlFuncBean.STATUS status) {
        this.status = status;
    }

    @Override
    public void onOperate(String senderName, Handler handler) {
        File picFileDir = new File(mPicturePath);
        // mkdirs also creates missing parent directories, so the path is in place before it is
        // handed on.
        if (!picFileDir.exists()) {
            picFileDir.mkdirs();
        }
        Message msg = new Message();
        // The handler tells this request apart by the what code, and the directory path travels in
        // obj.
        msg.what = 91295;
        msg.obj = mPicturePath;
        handler.sendMessage(msg);

    }

    @Override
    protected int getIconResId() {
        return R.drawable.camera_icon_photo_selector;
    }

    @Override
    protected int getNameResId() {
        return R.string.ipc_panel_button_screenshot;
    }


}
