/*
 * Screenshot panel button. It picks a picture folder once, at construction, and copies its
 * selection status onto the cached control bean. When operated, it creates the folder if it is
 * absent and posts the folder path to the caller's handler.
 */
package com.tuya.smart.camera.newui.func.panel;

import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.tuya.smart.camera.R;
import com.tuya.smart.camera.bean.ControlFuncBean;
import com.tuya.smart.camera.camerasdk.ITuyaSmartCamera;
import com.tuya.smart.camera.typlayer.func.panel.BasePanelFunc;
import com.tuyasmart.stencil.utils.StorageUtil;

import java.io.File;

@Deprecated
public class CutFunc extends BasePanelFunc {

    private String mPicturePath;

    private ControlFuncBean.STATUS status = ControlFuncBean.STATUS.UN_SELECT;

    public CutFunc(ITuyaSmartCamera iTuyaSmartCamera) {
        super(iTuyaSmartCamera);
        // On KITKAT and newer the folder is "Camera" under external storage; older releases use
        // the album path from StorageUtil.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mPicturePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Camera";
        } else {
            mPicturePath = StorageUtil.getSystemAblumPath();
        }
    }

    @Override
    public ControlFuncBean getControlBean() {
        ControlFuncBean cfb = super.getControlBean();
        // Status is copied onto the shared bean on each call, so a setStatus change shows up only
        // at the next getControlBean.
        cfb.setStatus(status);
        return cfb;
    }

    @Override
    public void setStatus(ControlFuncBean.STATUS status) {
        this.status = status;
    }

    @Override
    public void onOperate(String mode, Handler handler) {
        File file = new File(mPicturePath);
        // The message below is posted whether or not mkdirs succeeds.
        if (!file.exists()) file.mkdirs();
        Message msg = new Message();
        // The receiver reads the folder path from obj of a message with what 91295.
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
