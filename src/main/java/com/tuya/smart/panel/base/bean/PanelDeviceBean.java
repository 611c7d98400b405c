package com.tuya.smart.panel.base.bean;

import java.util.List;

/**
 * A switch dp of another device that can join a multi-control group, with the rooms of its device.
 */
public class PanelDeviceBean {
    /**
     * "-1" marks the placeholder row of an empty room.
     */
    public String devId;
    public int dpId;
    public String name;
    public String dpName;
    /**
     * Shared by every row of the same device.
     */
    public List<Long> roomBelongList;

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public List<Long> getRoomBelongList() {
        return roomBelongList;
    }
}
