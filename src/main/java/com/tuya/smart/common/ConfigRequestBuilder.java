/*
 * Collects the inputs for a configuration request through setters that return the builder, so
 * calls can be chained. The inputs include the Wi-Fi ssid and password, a timeout, a token, key
 * and check codes, a listener and a context. build passes the builder itself to ConfigRequest. No
 * setter checks its value and no field is required, so any field left unset stays null, 0 or, for
 * the timeout, -1.
 */
package com.tuya.smart.common;

import android.content.Context;

import com.tuya.smart.home.sdk.api.config.IGwConfigListener;

/**
 * 配网请求信息构造
 */

public class ConfigRequestBuilder {

    private String ssid;
    /**
     * -1 marks a timeout that was never set; setTimeout stores any value as given.
     */
    private long timeout = -1;
    private String password;
    private Context context;
    private IGwConfigListener listener;
    /**
     * Untyped payload; callers must cast what getData returns.
     */
    private Object data;
    private String token;
    private String code;
    private String key;
    private String checkCode;
    /**
     * Stored as an int, unlike the long timeout.
     */
    private int timestamp;

    public Context getContext() {
        return context;
    }

    public ConfigRequestBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public ConfigRequestBuilder() {
    }

    public ConfigRequestBuilder setSsid(String ssid) {
        this.ssid = ssid;
        return this;
    }

    public ConfigRequestBuilder setTimeout(long timeout) {
        this.timeout = timeout;
        return this;
    }

    /**
     * Can be called more than once; each call creates a new ConfigRequest from this same builder.
     */
    public ConfigRequest build() {
        return new ConfigRequest(this);
    }

    public String getSsid() {
        return ssid;
    }

    public long getTimeout() {
        return timeout;
    }

    public String getPassword() {
        return password;
    }

    public ConfigRequestBuilder setPassword(String password) {
        this.password = password;
        return this;
    }

    public IGwConfigListener getListener() {
        return listener;
    }

    public ConfigRequestBuilder setListener(IGwConfigListener listener) {
        this.listener = listener;
        return this;
    }

    public Object getData() {
        return data;
    }

    public ConfigRequestBuilder setData(Object data) {
        this.data = data;
        return this;
    }

    public String getToken() {
        return token;
    }

    public ConfigRequestBuilder setToken(String token) {
        this.token = token;
        return this;
    }

    public String getCode() {
        return code;
    }

    public ConfigRequestBuilder setCode(String code) {
        this.code = code;
        return this;
    }

    public String getKey() {
        return key;
    }

    public ConfigRequestBuilder setKey(String key) {
        this.key = key;
        return this;
    }

    public String getCheckCode() {
        return checkCode;
    }

    public ConfigRequestBuilder setCheckCode(String checkCode) {
        this.checkCode = checkCode;
        return this;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public ConfigRequestBuilder setTimestamp(int timestamp) {
        this.timestamp = timestamp;
        return this;
    }
}
