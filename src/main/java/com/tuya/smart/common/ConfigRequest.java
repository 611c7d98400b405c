/*
 * Holds the fields of a configuration request: type, name, url, action, payload, token, data,
 * local key and version. Every setter returns this, so requests can be built with chained calls.
 */
package com.tuya.smart.common;

import java.util.HashMap;
import java.util.Map;

public class ConfigRequest {
    private int type;
    private String name;
    private String url;
    /**
     * Typed as Object so it can hold either the map built from a builder or any value passed to
     * setPayload.
     */
    private Object payload;
    private String action;
    private String token;
    private Object data;
    private String localKey;
    private String version;

    /**
     * Leaves every field at 0 or null; the chained setters fill them in.
     */
    public ConfigRequest() {
    }

    /** The EZ request of a builder: its token and data, the Wi-Fi and the options in the payload. */
    public ConfigRequest(ConfigRequestBuilder builder) {
        // HashMap accepts null values, so any builder field that is unset is stored as a null
        // entry rather than left out.
        Map<String, Object> payload = new HashMap<>();
        payload.put("ssid", builder.getSsid());
        payload.put("passwd", builder.getPassword());
        payload.put("code", builder.getCode());
        payload.put("key", builder.getKey());
        payload.put("checkCode", builder.getCheckCode());
        payload.put("t", builder.getTimestamp());
        // type, name, url, action, localKey and version keep their defaults of 0 or null after
        // this constructor.
        this.token = builder.getToken();
        this.data = builder.getData();
        this.payload = payload;
    }

    public String getToken() {
        return token;
    }

    public ConfigRequest setToken(String token) {
        this.token = token;
        return this;
    }

    public Object getData() {
        return data;
    }

    public ConfigRequest setData(Object data) {
        this.data = data;
        return this;
    }

    public String getLocalKey() {
        return localKey;
    }

    public ConfigRequest setLocalKey(String localKey) {
        this.localKey = localKey;
        return this;
    }

    public String getVersion() {
        return version;
    }

    public ConfigRequest setVersion(String version) {
        this.version = version;
        return this;
    }
    public int getType() {
        return type;
    }
    public ConfigRequest setType(int type) {
        this.type = type;
        return this;
    }
    public String getName() {
        return name;
    }
    public ConfigRequest setName(String name) {
        this.name = name;
        return this;
    }
    public ConfigRequest setUrl(String url) {
        this.url = url;
        return this;
    }
    public String getUrl() {
        return url;
    }
    public Object getPayload() {
        return payload;
    }
    public ConfigRequest setPayload(Object payload) {
        this.payload = payload;
        return this;
    }

    public ConfigRequest setAction(String action) {
        this.action = action;
        return this;
    }
    public String getAction() {
        return action;
    }
}
