package com.tuya.smart.cmera.uiview.bean;

/** A piece of cloud-storage video on the timeline (seconds) and the prefix of its media. */
public class TimePieceBean {
    private int prefix;
    /**
     * startTime and endTime are seconds on the timeline: 3600 to 3900 is a 300 s piece. Nothing
     * here checks that start comes before end.
     */
    private int startTime;
    private int endTime;

    public int getPrefix() {
        return prefix;
    }

    public void setPrefix(int prefix) {
        this.prefix = prefix;
    }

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
}
