/*
 * A device configuration page for WN mode, built on BaseDeviceConfigActivity with a
 * DeviceWnConfigPresenter. For the categories sp, wf_sp and ca_sp it adds a QR-code toolbar menu.
 * That menu opens ConfigOtherModelActivity for a result and passes the WN link mode. The next
 * button opens ScanGatewayActivity, and changeToOtherMode closes this page with a cancel result.
 */
package com.tuya.smart.tuyaconfig.base.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.activity.gateway.ScanGatewayActivity;
import com.tuya.smart.tuyaconfig.base.view.IDeviceConfigView;
import com.tuyasmart.stencil.utils.ActivityUtils;

import unnamed.ConfigMode;
import unnamed.DeviceConfigPresenter;
import unnamed.DeviceWnConfigPresenter;

public class DeviceWnConfigActivity extends BaseDeviceConfigActivity {

    @Override
    @SuppressLint("JavaChineseString")
    public void initMenu() {
        // The key "extra_gategory" is used as spelled, so the sender must use the same string. A
        // missing or empty category means no menu is added.
        String category = getIntent().getStringExtra("extra_gategory");
        if (! TextUtils.isEmpty(category) && ("sp".equals(category)
                || "wf_sp".equals(category)
                || "ca_sp".equals(category))) {
            setMenu(R.menu.config_toolbar_qrcode_menu, new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (item.getItemId() == R.id.action_qrcode_mode_onclick) {
                        goToOtherModeByCamera();
                    }
                    // Returns false even after handling the QR item, so the click is reported as
                    // not consumed.
                    return false;
                }
            });
        }
    }

    @Override
    protected String getPageName() {
        // This page reports no page name.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView looks up the next button, so it has to run after super.onCreate has set up the
        // page.
        initView();
    }


    @Override
    public void goToOtherModeByCamera() {
        Intent intent = new Intent(this, ConfigOtherModelActivity.class);
        intent.putExtra("linkModel", ConfigMode.WN.getType());
        // Request code 1001 marks this launch when its result comes back.
        ActivityUtils.startActivityForResult(this, intent, 1001, 0, false);
    }

    /**
     * The caller sees a cancel and this page closes.
     */
    public void changeToOtherMode() {
        setResult(RESULT_CANCELED);
        finish();
    }

    private void initView() {
        mTvNext = findViewById(R.id.status_light_option);
        mTvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoScanActivity(DeviceWnConfigActivity.this);
            }
        });

    }


    /**
     * The context is cast to Activity, so passing any other kind of Context throws
     * ClassCastException.
     */
    public static void gotoScanActivity(Context context) {
        Intent intent = new Intent(context, ScanGatewayActivity.class);
        ActivityUtils.startActivity((Activity) context, intent, 0, false);
    }

    @Override
    public DeviceConfigPresenter getPresenter(Context context, IDeviceConfigView iDeviceConfigView) {
        // Supplies the WN presenter that is bound to the given view.
        return new DeviceWnConfigPresenter(context, iDeviceConfigView);
    }
}
