/*
 * Connects CameraSettingModel to an IBaseListView. The rows are pushed to the view once in the
 * constructor, and again each time the model posts message 1 to the presenter's handler. Row ids
 * arrive as strings from the settings adapter.
 */
package com.tuya.smart.camera.newui.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.activity.CameraMotionAreaActivity;
import com.tuya.smart.camera.newui.activity.CameraElectricActivity;
import com.tuya.smart.camera.newui.model.CameraSettingModel;
import com.tuya.smart.camera.newui.view.IBaseListView;

/** The camera settings list: shows the model's rows, writes a switched row, opens the battery page from its row. */
public class CameraSettingPresenter extends BasePresenter {
    private final Context mContext;
    private final IBaseListView mView;
    private final CameraSettingModel mModel;

    public CameraSettingPresenter(Context context, String devId, IBaseListView view) {
        super(context);
        mContext = context;
        mView = view;
        // The model gets this presenter's mHandler, which is how its updates come back through
        // handleMessage.
        mModel = new CameraSettingModel(context, devId, mHandler);
        mView.updateSettingList(mModel.getListShowData());
    }

    public void onSwitchChanged(String item, boolean checked) {
        // The row id must be numeric, because Integer.parseInt throws NumberFormatException
        // otherwise. For example, "145" becomes 145 before it reaches the model.
        mModel.setSwitch(Integer.parseInt(item), checked);
    }

    public void onItemClick(String item) {
        // Only ids "145" and "169" open a page, each carrying the device id as extra_camera_uuid.
        // Any other id does nothing.
        if ("145".equals(item)) {
            mView.gotoActivity(new Intent(mContext, CameraElectricActivity.class).putExtra("extra_camera_uuid", mModel.getDevId()));
        } else if ("169".equals(item)) {
            mView.gotoActivity(new Intent(mContext, CameraMotionAreaActivity.class).putExtra("extra_camera_uuid", mModel.getDevId()));
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            mView.updateSettingList(mModel.getListShowData());
        }
        // Every message still goes on to the base presenter, including the ones already handled
        // here.
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        // The model is released before the base presenter's own teardown.
        mModel.onDestroy();
        super.onDestroy();
    }
}
