/*
 * One entry of the cloud's day list: the day's label and its start and end times.
 */
package com.tuya.smart.camera.bean;

/** A day that has cloud-storage video ("yyyy-MM-dd") and its bounds in seconds. */
public class CloudDayBean {
    private String uploadDay;
    /**
     * Together with currentDayEndTime it bounds the day in seconds, the unit the cloud's event and
     * timeline queries take.
     */
    private long currentStartDayTime;
    private long currentDayEndTime;

    public String getUploadDay() {
        return uploadDay;
    }

    public void setUploadDay(String uploadDay) {
        this.uploadDay = uploadDay;
    }

    public long getCurrentStartDayTime() {
        return currentStartDayTime;
    }

    public void setCurrentStartDayTime(long currentStartDayTime) {
        this.currentStartDayTime = currentStartDayTime;
    }

    public long getCurrentDayEndTime() {
        return currentDayEndTime;
    }

    public void setCurrentDayEndTime(long currentDayEndTime) {
        this.currentDayEndTime = currentDayEndTime;
    }
}
