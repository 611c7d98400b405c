/*
 * Shows a device or a group from TuyaHomeSdk.getDataInstance(). A missing "devId" selects the
 * group branch, which draws once and returns. Otherwise show renders the device and showEntries
 * wires the panel entries. A device listener then re-renders on dp, status or info changes and
 * closes the page when the device is removed. Only the device branch creates device and firmware,
 * which is why onDestroy checks both for null.
 */
package com.tuya.smart.panel.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.homepage.R;
import com.tuya.smart.panel.firmware.activity.DeviceOTAActivity;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import unnamed.FirmwareUpgradePresenter;

/**
 * The panel page of a device (extra "devId"): its name, online state and dps, kept up to date from the
 * device's reports, with the device's panel pages; or of a group (extra "groupId"): its name and devices.
 */
public class DevicePanelActivity extends BaseActivity {
    private ITuyaDevice device;
    private FirmwareUpgradePresenter firmware;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_device);
        String devId = getIntent().getStringExtra("devId");
        if (devId == null) {
            // Without a "groupId" extra the id 0 is looked up.
            GroupBean group = TuyaHomeSdk.getDataInstance().getGroupBean(getIntent().getLongExtra("groupId", 0));
            StringBuilder text = new StringBuilder();
            for (String member : group.getDevIds()) {
                DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(member);
                // A member with no bean is listed by its id instead of its name.
                text.append(bean == null ? member : bean.getName()).append('\n');
            }
            ((TextView) findViewById(R.id.panel_title)).setText(group.getName());
            ((TextView) findViewById(R.id.panel_dps)).setText(text);
            return;
        }
        // Renders once before the listener is registered, so the page is filled without waiting
        // for a report.
        show(devId);
        showEntries(devId);
        device = TuyaHomeSdk.newDeviceInstance(devId);
        device.registerDevListener(new IDevListener() {
            public void onDpUpdate(String devId, String dpStr) {
                // The report's dpStr is ignored: show reads the whole device again.
                show(devId);
            }

            public void onRemoved(String devId) {
                finish();
            }

            public void onStatusChanged(String devId, boolean online) {
                show(devId);
            }

            // Network status changes leave the page unchanged.
            public void onNetworkStatusChanged(String devId, boolean status) {
            }

            public void onDevInfoUpdate(String devId) {
                show(devId);
            }
        });
    }

    private void show(String devId) {
        // The bean is fetched on each call, so the name, online state and dps match the data at
        // that moment.
        DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        ((TextView) findViewById(R.id.panel_title)).setText(bean.getName());
        StringBuilder text = new StringBuilder(getString(bean.getIsOnline() ? R.string.ty_smart_scene_device_online
                : R.string.ty_smart_scene_device_offline)).append('\n');
        for (SchemaBean dp : bean.getSchemaMap().values()) {
            // Each schema dp gives a line "name: value", with the value taken from getDps by dp
            // id; a dp with no value is written as "null".
            text.append(dp.getName()).append(": ").append(bean.getDps().get(dp.getId())).append('\n');
        }
        ((TextView) findViewById(R.id.panel_dps)).setText(text);
    }

    /**
     * The device's panel pages: the firmware upgrade (checked here in dialogs, or on its own page) for
     * every device, the multi-control link and switch menu for a device with switch_N dps.
     */
    private void showEntries(final String devId) {
        firmware = new FirmwareUpgradePresenter(this, devId);
        boolean switches = false;
        for (SchemaBean dp : TuyaHomeSdk.getDataInstance().getDeviceBean(devId).getSchemaMap().values()) {
            // |= keeps the flag once any dp matches. switch_1 of type bool counts, while
            // switch_all codes and non-bool switch_ dps do not.
            switches |= dp.getCode().startsWith("switch_") && !dp.getCode().startsWith("switch_all") && "bool".equals(dp.getSchemaType());
        }
        // The firmware and OTA entries are shown for every device.
        entry(R.id.panel_entry_firmware, true, v -> firmware.requestUpgradeInfo());
        entry(R.id.panel_entry_ota, true, v -> open(DeviceOTAActivity.class, devId));
        entry(R.id.panel_entry_multi_link, switches, v -> open(DevMultiLinkActivity.class, devId));
        entry(R.id.panel_entry_switch_menu, switches, v -> open(DeviceSwitchMenuActivity.class, devId));
    }

    private void entry(int id, boolean shown, View.OnClickListener listener) {
        View entry = findViewById(id);
        // GONE entries take no space but keep their listener.
        entry.setVisibility(shown ? View.VISIBLE : View.GONE);
        entry.setOnClickListener(listener);
    }

    private void open(Class<? extends Activity> page, String devId) {
        startActivity(new Intent(this, page).putExtra("devId", devId));
    }

    @Override
    protected void onDestroy() {
        if (device != null) {
            device.onDestroy();
        }
        if (firmware != null) {
            firmware.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected String getPageName() {
        return "DevicePanelActivity";
    }
}
