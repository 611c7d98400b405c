/*
 * Carries one device or group row's display data through plain accessors. The row delegate reads
 * title, statusTip, roomBelong, online, switchStatus, deviceUiBeanList and showAllSubItems to draw
 * the row. isDevice and isGroup tell devices from groups by the id prefix alone, and both return
 * false for null. roomBelongList is created once and has no setter; its getter returns the same
 * list each time, so any filling happens in place.
 */
package com.tuya.smart.homepage.view.bean;

import java.util.ArrayList;
import java.util.List;

/** A device or group row of the home list; its id is "dev-" plus the device id or "group-" plus the group id. */
public class HomeItemUIBean implements IHomeUIItem {
    private String id;
    private String title;
    private boolean shared;
    /**
     * If this is false, the delegate draws the row at half opacity and hides both the switch and
     * the More button.
     */
    private boolean online;
    private long activeTime;
    private int roomSortId;
    private long errorCode;
    private String iconUrl;
    /**
     * A null tip is drawn as empty text rather than failing.
     */
    private String statusTip;
    /**
     * The delegate reads 1 as on and 2 as off. Any other value hides the row's switch even while
     * the item is online.
     */
    private int switchStatus;
    private final List<Long> roomBelongList = new ArrayList<>();
    /**
     * When this is not empty, the delegate appends it after the status tip with " · ". For
     * example, "Idle" and "Kitchen" become "Idle · Kitchen".
     */
    private String roomBelong;
    private List<ClientDpUiBean> deviceUiBeanList;
    /**
     * When this is true and the online row has dps, the delegate lays out one tile per dp;
     * otherwise no tiles are shown.
     */
    private boolean showAllSubItems;

    /**
     * For example, "dev-42" gives true, while "group-42" and null give false. The test is
     * case-sensitive.
     */
    public static boolean isDevice(String id) {
        return id != null && id.startsWith("dev-");
    }

    /**
     * For example, "group-7" gives true, while "dev-7" and null give false.
     */
    public static boolean isGroup(String id) {
        return id != null && id.startsWith("group-");
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isShared() {
        return shared;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public long getActiveTime() {
        return activeTime;
    }

    public void setActiveTime(long activeTime) {
        this.activeTime = activeTime;
    }

    public int getRoomSortId() {
        return roomSortId;
    }

    public void setRoomSortId(int roomSortId) {
        this.roomSortId = roomSortId;
    }

    public long getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(long errorCode) {
        this.errorCode = errorCode;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getStatusTip() {
        return statusTip;
    }

    public void setStatusTip(String statusTip) {
        this.statusTip = statusTip;
    }

    public int getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(int switchStatus) {
        this.switchStatus = switchStatus;
    }

    public List<Long> getRoomBelongList() {
        return roomBelongList;
    }

    public String getRoomBelong() {
        return roomBelong;
    }

    public void setRoomBelong(String roomBelong) {
        this.roomBelong = roomBelong;
    }

    public List<ClientDpUiBean> getDeviceUiBeanList() {
        return deviceUiBeanList;
    }

    public void setDeviceUiBeanList(List<ClientDpUiBean> deviceUiBeanList) {
        this.deviceUiBeanList = deviceUiBeanList;
    }

    public boolean isShowAllSubItems() {
        return showAllSubItems;
    }

    public void setShowAllSubItems(boolean showAllSubItems) {
        this.showAllSubItems = showAllSubItems;
    }
}
