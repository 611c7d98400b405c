/*
 * Fills the SSID field from the phone's current connection. A click on next reads both fields and
 * asks the activator for a token. On success it packs name, password, token and the config_type
 * argument into a bundle for the config event sender; a failed token request shows its error as a
 * toast.
 */
package com.tuya.smart.tuyaconfig.base.fragment;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.tuya.smart.common.DeviceActivatorProvider;
import com.tuya.smart.sdk.api.ITuyaActivatorCreateToken;
import com.tuya.smart.tuyaconfig.R;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

import unnamed.ConfigEventSender;
import unnamed.ToastUtils;

/**
 * The Wi-Fi step of a config page: the Wi-Fi the device is to join (the phone's own by default) and
 * its password. Next takes a pairing token and sends command 8 with the three of them.
 */
public class WifiChooseFragment extends BaseFragment {
    private EditText ssid;
    private EditText password;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.config_fragment_wifi_choose, container, false);
        ssid = view.findViewById(R.id.config_wifi_ssid);
        password = view.findViewById(R.id.config_wifi_pwd);
        // getConnectionInfo wraps the SSID in double quotes when it is a readable name, and only
        // that form is copied, with every quote removed, so "\"Home\"" becomes Home; any other
        // form leaves the field as the layout set it.
        WifiManager wifi = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        if (info != null && info.getSSID() != null && info.getSSID().startsWith("\"")) {
            ssid.setText(info.getSSID().replace("\"", ""));
        }
        view.findViewById(R.id.config_wifi_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
        return view;
    }

    private void next() {
        // Both texts are read at click time into finals, so the callback sends what was typed
        // then, even if the fields change while the token is pending.
        final String name = ssid.getText().toString();
        final String pwd = password.getText().toString();
        DeviceActivatorProvider.getDeviceActivator().getActivatorToken(new ITuyaActivatorCreateToken() {
            @Override
            public void onSuccess(String token) {
                Bundle bundle = new Bundle();
                bundle.putString("extra_key_ssid", name);
                bundle.putString("extra_key_pwd", pwd);
                bundle.putString("extra_key_token", token);
                // 0 when the fragment has no arguments; getInt also gives 0 when the arguments
                // lack the key.
                bundle.putInt("config_type", getArguments() == null ? 0 : getArguments().getInt("config_type"));
                ConfigEventSender.sendCommandWithBundle(8, bundle);
            }

            @Override
            public void onFailure(String code, String error) {
                // The callback can arrive after the fragment is detached, and then the error is
                // dropped.
                if (getActivity() != null) {
                    ToastUtils.showToast(getActivity(), error);
                }
            }
        });
    }

    @Override
    protected String getPageName() {
        return "WifiChooseFragment";
    }
}
