package com.tuya.smart.camera.factory.base.presenter;

import android.content.Context;

import com.tuya.smart.android.mvp.presenter.BasePresenter;

/** Base of a camera page's presenter: the camera it shows. */
public abstract class CameraBasePresenter extends BasePresenter {
    public CameraBasePresenter(Context context) {
        super(context);
    }

    public abstract String getDeviceName();

    public abstract String getDevId();

    public abstract String getProductId();
}
