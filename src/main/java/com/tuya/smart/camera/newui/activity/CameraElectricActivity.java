/*
 * Opens the battery settings list and passes each slider change to its presenter as the low-power
 * level. Switch changes and row taps do nothing on this page.
 */
package com.tuya.smart.camera.newui.activity;

import android.os.Bundle;

import com.tuya.smart.camera.R;
import com.tuya.smart.camera.newui.presenter.CameraElectricPresenter;

/** The camera's battery page (extra "extra_camera_uuid": the camera's devId), opened from its settings list. */
public class CameraElectricActivity extends BaseListActivity {
    private CameraElectricPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base class has already called finish, no presenter is made, which is why
        // onDestroy checks for null.
        if (!isFinishing()) {
            mPresenter = new CameraElectricPresenter(this, mDevId, this);
        }
    }

    @Override
    String getActivityTitle() {
        return getString(R.string.camera_settings_electric);
    }

    @Override
    public void onProgressChanged(String item, int progress) {
        mPresenter.setLowPowerLevel(progress);
    }

    @Override
    public void onSwitchChanged(String item, boolean checked) {
    }

    @Override
    public void onItemClick(String item) {
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
