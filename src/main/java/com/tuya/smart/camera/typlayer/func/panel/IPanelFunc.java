package com.tuya.smart.camera.typlayer.func.panel;

import android.os.Handler;

import com.tuya.smart.camera.bean.ControlFuncBean;

/** A button of the camera panel: its bean, and what a tap posts to the panel's handler. */
public interface IPanelFunc {
    ControlFuncBean getControlBean();

    String getID();

    void setStatus(ControlFuncBean.STATUS status);

    /**
     * Called on a tap; the result reaches the panel as messages on handler.
     */
    void onOperate(String senderName, Handler handler);
}
