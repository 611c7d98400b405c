/*
 * Gateway variant of FreeScanDeviceBindFragment that supplies a GatewayBindPresenter and returns a
 * config outcome to the activity that launched it.
 */
package com.tuya.smart.tuyaconfig.base.fragment;

import android.content.Intent;
import android.os.Bundle;

import unnamed.BindDevicePresenterBase;
import unnamed.GatewayBindPresenter;

/**
 * 通过网关绑定自由扫描设备
 * 扫描绑定设备
 */
public class FreeScanGatewayBindFragment extends FreeScanDeviceBindFragment {

    @Override
    protected BindDevicePresenterBase initPresenter() {
        return new GatewayBindPresenter(getActivity(), this,this); // gateway
    }

    /**
     * Copies configId from the bundle and returns it with the status under result code 10011, then
     * finishes, using the keys FreeScanFragment reads for request code 2046.
     */
    public void showConfigStatus(Bundle bundle, boolean status) {
        Intent intent = new Intent();
        intent.putExtra("configId", bundle.getString("configId"));
        intent.putExtra("configStatus", status);
        getActivity().setResult(10011, intent);
        finishActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
