package com.tuya.smart.tuyaconfig.base.view;

import android.os.Bundle;

/**
 * A page that binds one device and reports the outcome: the bundle carries the "configId".
 */
public interface IBindDeviceView {
    /**
     * status is true when the device was bound.
     */
    void showConfigStatus(Bundle bundle, boolean status);
}
