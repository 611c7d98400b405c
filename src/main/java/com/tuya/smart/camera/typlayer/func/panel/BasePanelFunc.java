/*
 * Common base for camera control-panel buttons. It builds one ControlFuncBean per instance from
 * the subclass's icon and name resources, caches it, and returns that same object on later calls,
 * so subclasses update it in place.
 */
package com.tuya.smart.camera.typlayer.func.panel;

import com.tuya.smart.camera.bean.ControlFuncBean;
import com.tuya.smart.camera.camerasdk.ITuyaSmartCamera;

import unnamed.AppContextHolder;

public abstract class BasePanelFunc implements IPanelFunc {
    protected ITuyaSmartCamera mTuyaCamera;
    protected ControlFuncBean mControlFuncBean;

    public BasePanelFunc(ITuyaSmartCamera tuyaCamera) {
        this.mTuyaCamera = tuyaCamera;
    }

    @Override
    public ControlFuncBean getControlBean() {
        // Built only on the first call; later calls return the cached bean.
        if (mControlFuncBean == null) {
            mControlFuncBean = new ControlFuncBean();
            mControlFuncBean.setId(getID());
            // The name lookup is skipped for a resource id of 0 or less, leaving the name unset.
            if (getNameResId() > 0) {
                mControlFuncBean.setName(AppContextHolder.getContext().getString(getNameResId()));
            }
            mControlFuncBean.setFuncRes(getIconResId());
        }

        return mControlFuncBean;
    }

    @Override
    public String getID() {
        // The id is the icon resource id as text, so two buttons sharing an icon would share an
        // id.
        return String.valueOf(getIconResId());
    }

    protected abstract int getIconResId();

    protected abstract int getNameResId();

}
