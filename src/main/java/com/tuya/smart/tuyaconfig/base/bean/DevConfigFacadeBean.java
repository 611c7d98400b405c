package com.tuya.smart.tuyaconfig.base.bean;

/**
 * An added device as the success page shows it: its id, name and icon.
 */
public class DevConfigFacadeBean {
    /**
     * Every field is null until set. devId is what the success page saves with the chosen name and
     * room.
     */
    private String devId;
    private String name;
    private String iconUrl;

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

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
