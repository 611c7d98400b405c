/*
 * Holds the cloud's answer to a device activation, read by BLELinkPresenter to finish pairing.
 */
package com.tuya.smart.ble.bean;

/** An activated device: its devId, name and local key. */
public class BLEActiveBean {
    private String devId;
    private String name;
    /**
     * Sent in full in the bind frame; its first six characters become the log-in key.
     */
    private String localKey;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocalKey() {
        return localKey;
    }

    public void setLocalKey(String localKey) {
        this.localKey = localKey;
    }
}
