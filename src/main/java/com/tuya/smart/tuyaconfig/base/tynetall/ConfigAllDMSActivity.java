package com.tuya.smart.tuyaconfig.base.tynetall;

import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.activity.DeviceTypeActivity;
import com.tuya.smart.tuyaconfig.base.fragment.FreeScanFragment;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.event.PageCloseEvent;
import com.tuyasmart.stencil.event.type.PageCloseEventModel;

/**
 * The "add device" page (route "config_device"): hosts the free-scan page and starts its scan once
 * it is shown. The config pages are started from this activity, so their results are handed on
 * to the scan page. It closes with the other pages of the flow when the success page is done.
 */
public class ConfigAllDMSActivity extends BaseActivity implements PageCloseEvent {
    private FreeScanFragment scanFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_all_dms);
        initToolbar();
        setTitle(getString(R.string.config_add_device));
        setDisplayHomeAsUpEnabled();
        scanFragment = new FreeScanFragment();
        // commitNow adds the scan page at once, so its view exists before onPostCreate shows it.
        getSupportFragmentManager().beginTransaction().add(R.id.config_scan_content, scanFragment).commitNow();
        TuyaSdk.getEventBus().register(this);
    }

    /** The scan page's view is made while the activity starts: it is shown (and scans) from then on. */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        scanFragment.setUserVisibleHint(true);
    }

    /** The manual-add page (the device categories) takes the scan's place: the scan stops and this page closes. */
    public void showLeft() {
        // Hidden first so the scan stops before the manual-add page starts.
        scanFragment.setUserVisibleHint(false);
        startActivity(new Intent(this, DeviceTypeActivity.class));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on, whatever its request or result code.
        scanFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onEvent(PageCloseEventModel event) {
        // Any page-close event closes this page, whatever it carries.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so no close event reaches a destroyed activity.
        TuyaSdk.getEventBus().unregister(this);
        super.onDestroy();
    }

    @Override
    protected String getPageName() {
        return "ConfigAllDMSActivity";
    }
}
