/* Stand-in for the vendor SDK's raw room answer of the cloud: the room's id, name and members by id. */
package com.tuya.sdk.home.bean;

import java.util.ArrayList;
import java.util.List;

public class RoomResponseBean {
    private long id;
    private String name;
    private int displayOrder;
    private List<String> deviceIds = new ArrayList<>();
    private List<Long> groupIds = new ArrayList<>();

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public List<String> getDeviceIds() {
        return deviceIds;
    }

    public void setDeviceIds(List<String> deviceIds) {
        this.deviceIds = deviceIds;
    }

    public List<Long> getGroupIds() {
        return groupIds;
    }

    public void setGroupIds(List<Long> groupIds) {
        this.groupIds = groupIds;
    }
}
