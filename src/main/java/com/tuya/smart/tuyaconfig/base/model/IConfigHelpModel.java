package com.tuya.smart.tuyaconfig.base.model;

/**
 * The model of the config help page.
 */
public interface IConfigHelpModel {
    /**
     * Releases the model when its page goes away.
     */
    void onDestroy();
}
