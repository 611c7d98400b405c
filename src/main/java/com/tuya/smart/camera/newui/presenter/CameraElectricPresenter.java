package com.tuya.smart.camera.newui.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.newui.model.CameraElectricModel;
import com.tuya.smart.camera.newui.model.ICameraElectricModel;
import com.tuya.smart.camera.newui.view.IBaseListView;

/**
 * The battery page: shows the model's rows; a new low-battery alarm level, kept within the camera's range, is
 * sent to the camera, and the camera's answer (message 1) has the rows shown again.
 */
public class CameraElectricPresenter extends BasePresenter {
    private final IBaseListView mView;
    private final ICameraElectricModel mModel;

    public CameraElectricPresenter(Context context, String devId, IBaseListView view) {
        super(context);
        mView = view;
        mModel = new CameraElectricModel(context, mHandler, devId);
        // The list is filled once here, before any answer from the camera arrives.
        mView.updateSettingList(mModel.getListShowData());
    }

    public void setLowPowerLevel(int value) {
        mView.showLoading();
        // The value is clamped into the inclusive range from min to max. With a range of 10 to 50,
        // 80 becomes 50 and 5 becomes 10.
        mModel.setLowPowerLevelValue(Math.max(mModel.getMinElectricTip(), Math.min(mModel.getMaxElectricTip(), value)));
        // Must come after setLowPowerLevelValue, since it sends the level stored there.
        mModel.putElectricLowPowerLevelValue();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Message 1 is the camera's answer, which ends the loading started in setLowPowerLevel.
        if (msg.what == 1) {
            mView.hideLoading();
            mView.updateSettingList(mModel.getListShowData());
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        // The model is destroyed before the base presenter.
        mModel.onDestroy();
        super.onDestroy();
    }
}
