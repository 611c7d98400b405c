/*
 * Sets up the id-entry layout and sends clicks on its confirm and scan buttons to this page's own
 * click handler, which a subclass supplies along with gotoScan. It owns one NB presenter from
 * onCreate to onDestroy.
 */
package com.tuya.smart.tuyaconfig.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.tuya.smart.tuyaconfig.R;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import unnamed.LoadingDialogUtils;
import unnamed.NBDeviceConfigPresenter;

/**
 * A page that adds a device by its id: typed in, or read from its QR code by the scan page.
 */
public abstract class DeviceScanActivity extends BaseActivity implements View.OnClickListener {
    protected EditText etUUid;
    /**
     * Created in onCreate and released in onDestroy before the base class tears the page down.
     */
    protected NBDeviceConfigPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_device_scan);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        etUUid = findViewById(R.id.config_uuid);
        findViewById(R.id.confirm).setOnClickListener(this);
        findViewById(R.id.scan).setOnClickListener(this);
        mPresenter = new NBDeviceConfigPresenter(this);
    }

    protected void showLoading() {
        LoadingDialogUtils.showLoading(this, R.string.loading);
    }

    public abstract void gotoScan();

    @Override
    protected void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    protected String getPageName() {
        // Uses the runtime class, so each concrete subclass reports its own simple name rather
        // than this abstract one.
        return getClass().getSimpleName();
    }
}
