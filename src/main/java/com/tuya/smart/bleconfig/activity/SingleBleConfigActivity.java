/*
 * Pairs one single-BLE device chosen by its uuid. onCreate subscribes to the event bus and starts
 * the config through SingleBleHelper. The first pairing event whose uuid matches closes the page
 * with a result, and until one arrives the page stays open.
 */
package com.tuya.smart.bleconfig.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.bleconfig.event.ConfigProcessEvent;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.tuyaconfig.R;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import unnamed.ConfigProcessEventModel;
import unnamed.SingleBleHelper;

/**
 * The single-BLE config page of one found device (key_uuid), route "single_ble_config": it pairs the
 * device into the current home and answers its caller (key_uuid, key_deviceId, key_deviceName).
 */
public class SingleBleConfigActivity extends BaseActivity implements ConfigProcessEvent {
    private String uuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_single_ble);
        initToolbar();
        uuid = getIntent().getStringExtra("key_uuid");
        // Registering before startConfig means an outcome posted right away is not missed.
        TuyaSdk.getEventBus().register(this);
        SingleBleHelper.startConfig(uuid);
    }

    @Override
    public void onEvent(ConfigProcessEventModel event) {
        // The bus hands over every pairing's event, so events for other uuids are ignored.
        if (!TextUtils.equals(uuid, event.getUuid())) {
            return;
        }
        Intent data = new Intent().putExtra("key_uuid", uuid);
        boolean success = event.getStatus() == ConfigProcessEventModel.ConfigStatus.SUCCESS;
        if (success) {
            // Only SUCCESS adds the device id, taken from the event's uuid suffix, and the name,
            // taken from its extra; any other status answers RESULT_CANCELED with key_uuid alone.
            data.putExtra("key_deviceId", event.getUuidSuffix()).putExtra("key_deviceName", event.getExtra());
        }
        setResult(success ? RESULT_OK : RESULT_CANCELED, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        TuyaSdk.getEventBus().unregister(this);
        super.onDestroy();
    }

    @Override
    protected String getPageName() {
        return getClass().getSimpleName();
    }
}
