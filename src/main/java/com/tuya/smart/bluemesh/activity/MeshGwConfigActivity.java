package com.tuya.smart.bluemesh.activity;

import android.content.Intent;

import com.tuya.smart.bleconfig.activity.WifiBleConfigActivity;

import unnamed.FreeWifiConfigPresenter;

/**
 * The config page of a mesh gateway found by the free scan (route "meshGwDialogConfig"; config_id: its uuid,
 * data: its scan data): the gateway is a Wi-Fi one reached over BLE, so the page runs the BLE+Wi-Fi steps
 * (the Wi-Fi, then the credentials and the token over BLE) and answers its caller with devId and config_id.
 */
public class MeshGwConfigActivity extends WifiBleConfigActivity {
    @Override
    protected void createPresenter(String uuid) {
        // The gateway's uuid is read from config_id, as this route passes it there.
        new FreeWifiConfigPresenter(this, getIntent().getStringExtra("config_id"));
    }

    @Override
    public void onConfigResult(boolean success, String message, String devId, String uuid, String name) {
        // The caller matches the answer by config_id; on failure only config_id comes back.
        Intent data = new Intent().putExtra("config_id", getIntent().getStringExtra("config_id"));
        if (success) {
            data.putExtra("devId", devId);
        }
        setResult(success ? RESULT_OK : RESULT_CANCELED, data);
        finish();
    }
}
