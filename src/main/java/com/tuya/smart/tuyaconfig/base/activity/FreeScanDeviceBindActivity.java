package com.tuya.smart.tuyaconfig.base.activity;

import android.os.Bundle;

import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.fragment.FreeScanGatewayBindFragment;
import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * Binds one device found by the free scan (extra "configBean"): a LAN gateway, through the
 * gateway bind page; its result goes back to the scan page (request 2046).
 */
public class FreeScanDeviceBindActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_device_bind);
        initToolbar();
        setTitle(getString(R.string.config_device_binding));
        setDisplayHomeAsUpEnabled();
        // Added only on first creation. After a recreation the fragment manager restores the
        // fragment itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.config_bind_content, new FreeScanGatewayBindFragment()).commit();
        }
    }

    @Override
    protected String getPageName() {
        return "FreeScanDeviceBindActivity";
    }
}
