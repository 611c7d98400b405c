package com.tuya.smart.common;

import android.content.Context;

import com.tuya.smart.home.sdk.api.config.IConfig;
import com.tuya.smart.home.sdk.api.config.IConnectListener;

/**
 * Builds a pairing run that waits for the devices of a token to come up in the cloud; with a Wi-Fi
 * set (EZ mode) it also broadcasts that Wi-Fi to the devices waiting in EZ mode.
 */
public class ConfigBuilder {
    /**
     * Fields are read through the getters, so the run sees any setter called after build except
     * the listener.
     */
    private Context context;
    private String ssid;
    private String password;
    private String token;
    private long timeout;
    private IConnectListener listener;

    public ConfigBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    /**
     * A null SSID makes the run poll the cloud only. EzConfig sends the EZ request only when this
     * is set.
     */
    public ConfigBuilder setSsid(String ssid) {
        this.ssid = ssid;
        return this;
    }

    public ConfigBuilder setPassword(String password) {
        this.password = password;
        return this;
    }

    public ConfigBuilder setToken(String token) {
        this.token = token;
        return this;
    }

    public ConfigBuilder setTimeout(long timeout) {
        this.timeout = timeout;
        return this;
    }

    public ConfigBuilder setListener(IConnectListener listener) {
        this.listener = listener;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public String getSsid() {
        return ssid;
    }

    public String getPassword() {
        return password;
    }

    public String getToken() {
        return token;
    }

    public long getTimeout() {
        return timeout;
    }

    public IConnectListener getListener() {
        return listener;
    }

    /**
     * EzConfig keeps this builder and reads it on every tick. It reads the listener once, in its
     * constructor, so setListener after build has no effect.
     */
    public IConfig build() {
        return new EzConfig(this);
    }
}
