package com.tuya.smart.common;

import android.content.Context;

import com.tuya.smart.home.sdk.api.ITuyaDeviceActivator;

/**
 * Hands out the SDK's activator (pairing tokens) and the activators of single pairing runs.
 */
public interface DeviceActivatorFactory {
    ITuyaDeviceActivator getDeviceActivator();

    /**
     * The returned run is bound to the given token and reports to the given listener.
     */
    DeviceActivator createDeviceActivator(Context context, String token, DeviceActivatorListener deviceActivatorListener);
}
