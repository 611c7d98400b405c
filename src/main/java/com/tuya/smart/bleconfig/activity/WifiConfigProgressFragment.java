package com.tuya.smart.bleconfig.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.view.IBindDeviceView;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

import unnamed.DeviceBindPresenter;

/**
 * The progress step of a BLE+Wi-Fi pairing: its presenter hands the Wi-Fi and the token to the
 * device (key_device_uuid) over BLE; the outcome reaches the page's presenter on the event bus.
 */
public class WifiConfigProgressFragment extends BaseFragment implements IBindDeviceView {
    private DeviceBindPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.config_fragment_wifi_progress, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Built in onViewCreated, so the arguments must already hold key_device_uuid;
        // getArguments() must not be null.
        presenter = new DeviceBindPresenter(getActivity(), this, this, getArguments().getString("key_device_uuid"));
        presenter.startConfig();
    }

    @Override
    public void showConfigStatus(Bundle bundle, boolean status) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when the view was never created, so startConfig never ran.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    protected String getPageName() {
        return "WifiConfigProgressFragment";
    }
}
