package com.tuya.smart.tuyaconfig.base.activity;

import android.os.Bundle;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.tuyaconfig.R;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import unnamed.NBDeviceConfigPresenter;

/**
 * The QR scan page (route "scan"). The camera's decoder is not part of the app: what it reads
 * comes in through onScanResult. A code scanned for the NB-IoT page ("extra_source_from" nb_iot) is
 * the device's id, which is added to the current home.
 */
public class ScanActivity extends BaseActivity {
    private NBDeviceConfigPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_scan);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        presenter = new NBDeviceConfigPresenter(this);
    }

    /** The text of a QR code the camera read. */
    public void onScanResult(String code) {
        // Only a scan started from the NB-IoT page looks the device up, and the page stays open
        // for that. Any other scan just logs the code and closes.
        if ("nb_iot".equals(getIntent().getStringExtra("extra_source_from"))) {
            presenter.queryDeviceByUuid(code);
        } else {
            L.i("ScanActivity", "scanned: " + code);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the activity is torn down.
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    protected String getPageName() {
        return "ScanActivity";
    }
}
