/*
 * Implements DeviceActivatorFactory by delegation. getDeviceActivator returns whatever
 * DeviceActivatorProvider supplies, while createDeviceActivator builds a fresh DeviceActivatorImpl
 * on each call from the given context, token and listener.
 */
package com.tuya.smart.common;

import android.content.Context;

import com.tuya.smart.home.sdk.api.ITuyaDeviceActivator;

public class TuyaDeviceActivatorFactory implements DeviceActivatorFactory {

    @Override
    public ITuyaDeviceActivator getDeviceActivator() {
        return DeviceActivatorProvider.getDeviceActivator();
    }

    @Override
    public DeviceActivator createDeviceActivator(Context context, String token, DeviceActivatorListener deviceActivatorListener) {
        return new DeviceActivatorImpl(context, token, deviceActivatorListener);
    }

}
