package com.tuya.smart.tuyaconfig.base.tynetall;

import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.activity.DeviceTypeActivity;
import com.tuya.smart.tuyaconfig.base.fragment.FreeScanFragment;
import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * The "add device" page (route "config_device"): hosts the free-scan page and starts its scan once
 * it is shown. The config pages are started from this activity, so their results are handed on
 * to the scan page.
 */
public class ConfigAllDMSActivity extends BaseActivity {
    private FreeScanFragment scanFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_all_dms);
        initToolbar();
        setTitle(getString(R.string.config_add_device));
        setDisplayHomeAsUpEnabled();
        scanFragment = new FreeScanFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.config_scan_content, scanFragment).commitNow();
    }

    /** The scan page's view is made while the activity starts: it is shown (and scans) from then on. */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        scanFragment.setUserVisibleHint(true);
    }

    /** The manual-add page (the device categories) takes the scan's place: the scan stops and this page closes. */
    public void showLeft() {
        scanFragment.setUserVisibleHint(false);
        startActivity(new Intent(this, DeviceTypeActivity.class));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        scanFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected String getPageName() {
        return "ConfigAllDMSActivity";
    }
}
