package com.tuya.smart.camera.activity;

import android.os.Bundle;

import com.tuya.smart.camera.R;
import com.tuyasmart.stencil.base.activity.BaseActivity;

/** Base of the camera pages: the camera's id from the intent, and the camera theme where a page uses it. */
public abstract class BaseCameraActivity extends BaseActivity {
    protected String mDevId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate to apply to the page's views.
        if (isUseCustomTheme()) {
            setTheme(R.style.newCameraTheme);
        }
        super.onCreate(savedInstanceState);
        mDevId = getIntent().getStringExtra("extra_camera_uuid");
    }

    /**
     * A page overrides this to return true for the camera theme.
     */
    protected boolean isUseCustomTheme() {
        return false;
    }
}
