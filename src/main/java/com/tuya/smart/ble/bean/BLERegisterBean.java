package com.tuya.smart.ble.bean;

/** A registered device: the devId the cloud gave it. */
public class BLERegisterBean {
    /**
     * Stays null until setDevId is called; nothing here checks its form.
     */
    private String devId;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }
}
