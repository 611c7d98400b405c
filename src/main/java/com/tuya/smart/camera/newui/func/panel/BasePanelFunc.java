/*
 * Gives camera panel functions a shared base. Subclasses supply an icon and a name resource id,
 * and the base builds one cached ControlFuncBean from them, keyed by the icon id.
 */
package com.tuya.smart.camera.newui.func.panel;

import com.tuya.smart.camera.bean.ControlFuncBean;
import com.tuya.smart.camera.camerasdk.ITuyaSmartCamera;
import com.tuya.smart.camera.typlayer.func.panel.IPanelFunc;

import unnamed.AppContextHolder;

public abstract class BasePanelFunc implements IPanelFunc {

    protected ControlFuncBean mControlFuncBean;

    protected ITuyaSmartCamera mTuyaCamera;

    public BasePanelFunc(ITuyaSmartCamera iTuyaSmartCamera) {
        mTuyaCamera = iTuyaSmartCamera;
    }

    @Override
    public ControlFuncBean getControlBean() {
        // The bean is built on the first call and reused after that, so later changes to the
        // resource ids never reach it.
        if (mControlFuncBean == null) {
            mControlFuncBean = new ControlFuncBean();
            mControlFuncBean.setId(getID());
            // A name id of 0 or less leaves the name unset.
            if (getNameResId() > 0) {
                mControlFuncBean.setName(AppContextHolder.getContext().getString(getNameResId()));
            }
            mControlFuncBean.setFuncRes(getIconResId());
        }
        return mControlFuncBean;
    }

    @Override
    public String getID() {
        // The id is the icon resource id as text, so two functions that share an icon also share
        // an id.
        return String.valueOf(getIconResId());
    }

    protected abstract int getIconResId();

    protected abstract int getNameResId();
}
