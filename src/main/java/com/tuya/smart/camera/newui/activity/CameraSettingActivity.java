/*
 * Shows the camera's settings list and passes every switch change and row tap, with its item key,
 * to the presenter.
 */
package com.tuya.smart.camera.newui.activity;

import android.os.Bundle;

import com.tuya.smart.camera.R;
import com.tuya.smart.camera.newui.presenter.CameraSettingPresenter;

/** The camera's settings list (route "camera_setting", extra "extra_camera_uuid": the camera's devId). */
public class CameraSettingActivity extends BaseListActivity {
    private CameraSettingPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is built only while the page isn't finishing, so onDestroy releases it
        // only when it exists.
        if (!isFinishing()) {
            mPresenter = new CameraSettingPresenter(this, mDevId, this);
        }
    }

    @Override
    String getActivityTitle() {
        return getString(R.string.camera_settings_title);
    }

    @Override
    public void onSwitchChanged(String item, boolean checked) {
        mPresenter.onSwitchChanged(item, checked);
    }

    @Override
    public void onItemClick(String item) {
        mPresenter.onItemClick(item);
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
