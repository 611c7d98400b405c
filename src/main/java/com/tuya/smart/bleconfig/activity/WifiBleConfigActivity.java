/*
 * Hosts the BLE+Wi-Fi steps of one device in a single container. The presenter drives the flow: it
 * adds the first step fragment with initFragment, swaps later ones in with replaceFragment and
 * ends the flow through onConfigResult, which closes the page. Subclasses swap the presenter by
 * overriding createPresenter and may answer the result in their own way.
 */
package com.tuya.smart.bleconfig.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.tuya.smart.bleconfig.view.IWifiContract;
import com.tuya.smart.tuyaconfig.R;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import unnamed.WifiConfigPresenter;

/**
 * The BLE+Wi-Fi config page of one device (key_uuid), route "wifi_ble_normal_config": the Wi-Fi
 * step, the progress step, then the success step or the failure dialog.
 */
public class WifiBleConfigActivity extends BaseActivity implements IWifiContract.View {
    private IWifiContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_wifi_ble);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        // The created presenter is not kept here; the field is filled only when the presenter
        // calls setPresenter, which must happen before start() below or presenter is null.
        createPresenter(getIntent().getStringExtra("key_uuid"));
        presenter.start();
    }

    protected void createPresenter(String uuid) {
        new WifiConfigPresenter(this, this, uuid);
    }

    @Override
    public void setPresenter(IWifiContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void initFragment(Fragment fragment) {
        // commitNow applies the step at once, so the fragment is in place before this method
        // returns.
        getSupportFragmentManager().beginTransaction().add(R.id.config_wifi_content, fragment).commitNow();
    }

    @Override
    public void replaceFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.config_wifi_content, fragment).commitNow();
    }

    /** The outcome for the page that opened this one (request 2047: key_uuid, key_deviceId, key_deviceName). */
    @Override
    public void onConfigResult(boolean success, String message, String devId, String uuid, String name) {
        Intent data = new Intent().putExtra("key_uuid", uuid);
        // A failure still returns key_uuid, so the caller knows which device failed.
        if (success) {
            data.putExtra("key_deviceId", devId).putExtra("key_deviceName", name);
        }
        setResult(success ? RESULT_OK : RESULT_CANCELED, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    protected String getPageName() {
        return getClass().getSimpleName();
    }
}
