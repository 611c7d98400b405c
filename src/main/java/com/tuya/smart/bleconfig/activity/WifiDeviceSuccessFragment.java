/*
 * Shows the paired device's name from the fragment's arguments. On Done it returns those same
 * arguments to the activity's caller as RESULT_OK and closes the page.
 */
package com.tuya.smart.bleconfig.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.tuyaconfig.R;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

/**
 * The success step of a BLE+Wi-Fi pairing: the device's name; Done closes the page with the
 * device (key_uuid, key_deviceId, key_deviceName) as its result.
 */
public class WifiDeviceSuccessFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.config_fragment_wifi_success, container, false);
        // Final so the click listener can read it; whatever keys the arguments hold become the
        // result extras unchanged.
        final Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.config_success_name)).setText(args.getString("key_deviceName"));
        view.findViewById(R.id.config_success_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Done always answers RESULT_OK; this step has no failure path of its own.
                getActivity().setResult(android.app.Activity.RESULT_OK, new Intent().putExtras(args));
                getActivity().finish();
            }
        });
        return view;
    }

    @Override
    protected String getPageName() {
        return "WifiDeviceSuccessFragment";
    }
}
