package com.tuya.smart.tuyaconfig.base.model;

/**
 * The model of the config web page.
 */
public interface IConfigDeviceWebViewModel {
    /**
     * Releases the model when its page goes away.
     */
    void onDestroy();
}
