package com.tuya.smart.personal.base.bean;

/**
 * A time zone the cloud offers: its id and its display name.
 */
public class TimeZoneBean {
    /**
     * The id is what updateTimeZone takes. The name is only for display.
     */
    private String timezoneId;
    private String name;

    public String getTimezoneId() {
        return timezoneId;
    }

    public void setTimezoneId(String timezoneId) {
        this.timezoneId = timezoneId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
