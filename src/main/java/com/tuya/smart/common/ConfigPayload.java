/*
 * Holds the parameter, extra and meta maps for an AP configuration, together with a start time, an
 * end time and an enabled flag, all exposed as plain get and set pairs.
 */
package com.tuya.smart.common;

import java.util.Map;

/**
 * AP配网的payload
 */

public class ConfigPayload {
    /**
     * Kept by reference, so ApConfig.start writing type into it changes the caller's map.
     */
    private Map<String, Object> params;

    private Map<String, Object> extras;

    private Map<String, Object> meta;

    private long endTime;

    private long startTime;

    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * The times stay 0 and enabled stays false until their setters are called; null maps are
     * stored as given.
     */
    public ConfigPayload(Map<String, Object> params, Map<String, Object> extras, Map<String, Object> meta) {
        this.extras = extras;
        this.meta = meta;
        this.params = params;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }

    public Map<String, Object> getMeta() {
        return meta;
    }

    public void setMeta(Map<String, Object> meta) {
        this.meta = meta;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }
}
