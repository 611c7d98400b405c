/*
 * One event's span and snapshot, with a selection flag that starts at UN_SELECT.
 */
package com.tuya.smart.camera.bean;

/** A recorded event of a cloud-storage day (seconds), with its snapshot; the list marks one as selected. */
public class TimeRangeBean {
    public enum STATUS {
        SELECT, UN_SELECT
    }

    /**
     * Times are seconds held in an int, which reaches 2147483647, while the day beans hold long
     * values.
     */
    private int startTime;
    private int endTime;
    private String describe;
    private String snapshotUrl;
    /**
     * Starts at UN_SELECT, so a freshly built list has nothing selected until one entry is set to
     * SELECT.
     */
    private STATUS status = STATUS.UN_SELECT;

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getSnapshotUrl() {
        return snapshotUrl;
    }

    public void setSnapshotUrl(String snapshotUrl) {
        this.snapshotUrl = snapshotUrl;
    }

    public STATUS getStatus() {
        return status;
    }

    public void setStatus(STATUS status) {
        this.status = status;
    }
}
