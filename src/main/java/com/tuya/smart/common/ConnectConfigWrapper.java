/*
 * Adapts a configuration built by ConfigBuilder so that callers drive it through this object and
 * hear its events through the builder's original listener. The wrapper registers itself as the
 * built config's listener and forwards each event to the saved listener. On start, cancel and
 * destroy it runs the BaseConfig step first and then the inner config's.
 */
package com.tuya.smart.common;

import com.tuya.smart.home.sdk.api.config.IConfig;
import com.tuya.smart.home.sdk.api.config.IConnectListener;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * Wraps a built IConfig and forwards its callbacks to the builder's listener.
 */
@Deprecated
public class ConnectConfigWrapper extends BaseConfig implements IConfig, IConnectListener {
    private IConfig config;
    private IConnectListener listener;
    public ConnectConfigWrapper(ConfigBuilder builder) {
        setTimeout(builder.getTimeout());
        // The listener is read before setListener(this) below, so the caller's listener is kept
        // instead of this wrapper. A null listener is allowed, and every forwarding callback then
        // does nothing.
        listener = builder.getListener();
        config = builder.setListener(this).build();
    }

    @Deprecated
    public void startConfigNow() {
        config.start();
    }

    @Deprecated
    public void cancelConfigNow() {
        config.cancel();
    }

    @Override
    public void start() {
        super.start();
        startConfigNow();
    }

    @Override
    public void cancel() {
        super.cancel();
        cancelConfigNow();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        config.onDestroy();
    }

    @Override
    public void onConfigStart() {
        if (listener != null) listener.onConfigStart();
    }

    @Override
    public void onConfigEnd() {
        if (listener != null) listener.onConfigEnd();
    }

    @Override
    public void onWifiError(String error) {
        if (listener != null) listener.onWifiError(error);
        // A Wi-Fi error stops the inner run, but only after the listener has been told about it.
        config.cancel();
    }

    @Override
    public void onDeviceFind(String token) {
        if (listener != null) listener.onDeviceFind(token);
    }

    @Override
    public void onDeviceBindSuccess(DeviceBean device) {
        if (listener != null) listener.onDeviceBindSuccess(device);
    }

    @Override
    public void onActiveSuccess(DeviceBean devResp) {
        // The run goes on for the token's other devices until it is cancelled or its time is up.
        if (listener != null) listener.onActiveSuccess(devResp);
    }

    @Override
    public void onActiveError(String token, String error) {
        super.onActiveError(token,error);
        if (listener != null) listener.onActiveError(token,error);
    }
}
