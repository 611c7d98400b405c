package com.tuya.smart.common;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaDeviceActivator;

/**
 * The SDK's one activator, shared by every pairing page.
 */
public class DeviceActivatorProvider {
    /**
     * Returns the SDK's instance on every call; nothing is kept here.
     */
    public static ITuyaDeviceActivator getDeviceActivator() {
        return TuyaHomeSdk.getActivatorInstance();
    }
}
