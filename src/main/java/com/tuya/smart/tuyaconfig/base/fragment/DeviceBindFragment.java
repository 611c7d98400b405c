/*
 * Shows the Wi-Fi progress layout and, once the view exists, creates the bind presenter and starts
 * pairing at once. The presenter reports back through showConfigStatus, which passes a success
 * bundle to the hosting config page or asks that page to show failure. On destroy, the presenter
 * is released and the shared ConfigManager's pairing is stopped.
 */
package com.tuya.smart.tuyaconfig.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.activity.BaseDeviceConfigActivity;
import com.tuya.smart.tuyaconfig.base.view.IBindDeviceView;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

import unnamed.BindDevicePresenter;
import unnamed.ConfigManager;

/**
 * The bind step of an EZ or AP config page: its presenter runs the pairing with the arguments'
 * mode, Wi-Fi and token; an added device goes back to the page.
 */
public class DeviceBindFragment extends BaseFragment implements IBindDeviceView {
    private BindDevicePresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.config_fragment_wifi_progress, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new BindDevicePresenter(getActivity(), this, this);
        presenter.startConfig();
    }

    @Override
    public void showConfigStatus(Bundle bundle, boolean status) {
        // The cast requires the host to be a BaseDeviceConfigActivity; any other host throws
        // ClassCastException here.
        BaseDeviceConfigActivity page = (BaseDeviceConfigActivity) getActivity();
        if (status) {
            page.onDeviceAdded(bundle);
        } else {
            page.showFailure();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
        // Stops pairing on every exit, whether it succeeded, failed or was left mid-run.
        ConfigManager.getInstance().stopConfig();
    }

    @Override
    protected String getPageName() {
        return "DeviceBindFragment";
    }
}
