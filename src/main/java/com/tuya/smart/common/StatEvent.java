package com.tuya.smart.common;

/**
 * One stats event as LogUtils.recordEvent writes it: its type, time stamp and JSON content.
 */
public class StatEvent {
    private String eventType;
    /**
     * Plain bean: fields stay null or 0 until set.
     */
    private long timestamp;
    /**
     * Holds the JSON as text, not as a parsed object.
     */
    private String content;

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
