package com.tuya.smart.common;

import com.tuya.smart.home.sdk.TuyaHomeDataManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

/**
 * The SDK's device service: its cache is the home SDK's data of the loaded homes.
 */
public class DeviceService {
    /**
     * Nothing is cached here; each call asks TuyaHomeSdk.
     */
    public TuyaHomeDataManager getDeviceCache() {
        return TuyaHomeSdk.getDataInstance();
    }
}
