package com.tuya.smart.common;

/**
 * Fluent setters return this for chaining. This class has type, name, url, payload and action, but
 * no priority, retryCount or tag.
 */
public class ConfigRequest {
    private int type;
    private String name;
    private String url;
    /**
     * Any object is accepted and stored as is.
     */
    private Object payload;
    private String action;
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
