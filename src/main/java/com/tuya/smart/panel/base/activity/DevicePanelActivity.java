package com.tuya.smart.panel.base.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.homepage.R;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * The panel page of a device (extra "devId"): its name, online state and dps, kept up to date from the
 * device's reports; or of a group (extra "groupId"): its name and devices.
 */
public class DevicePanelActivity extends BaseActivity {
    private ITuyaDevice device;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_device);
        String devId = getIntent().getStringExtra("devId");
        if (devId == null) {
            GroupBean group = TuyaHomeSdk.getDataInstance().getGroupBean(getIntent().getLongExtra("groupId", 0));
            StringBuilder text = new StringBuilder();
            for (String member : group.getDevIds()) {
                DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(member);
                text.append(bean == null ? member : bean.getName()).append('\n');
            }
            ((TextView) findViewById(R.id.panel_title)).setText(group.getName());
            ((TextView) findViewById(R.id.panel_dps)).setText(text);
            return;
        }
        show(devId);
        device = TuyaHomeSdk.newDeviceInstance(devId);
        device.registerDevListener(new IDevListener() {
            public void onDpUpdate(String devId, String dpStr) {
                show(devId);
            }

            public void onRemoved(String devId) {
                finish();
            }

            public void onStatusChanged(String devId, boolean online) {
                show(devId);
            }

            public void onNetworkStatusChanged(String devId, boolean status) {
            }

            public void onDevInfoUpdate(String devId) {
                show(devId);
            }
        });
    }

    private void show(String devId) {
        DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        ((TextView) findViewById(R.id.panel_title)).setText(bean.getName());
        StringBuilder text = new StringBuilder(getString(bean.getIsOnline() ? R.string.ty_smart_scene_device_online
                : R.string.ty_smart_scene_device_offline)).append('\n');
        for (SchemaBean dp : bean.getSchemaMap().values()) {
            text.append(dp.getName()).append(": ").append(bean.getDps().get(dp.getId())).append('\n');
        }
        ((TextView) findViewById(R.id.panel_dps)).setText(text);
    }

    @Override
    protected void onDestroy() {
        if (device != null) {
            device.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected String getPageName() {
        return "DevicePanelActivity";
    }
}
