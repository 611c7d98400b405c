/*
 * Mutable record of a report entry: a title, its content text and a creation time as a long, with
 * plain getters and setters.
 */
package com.tuya.smart.common;

public class ReportRecord {
    private String title;
    private String content;
    /**
     * Stored exactly as given; the time unit is whatever the caller supplies.
     */
    private long createdTime;

    public ReportRecord(String title, String content, long createdTime) {
        this.title = title;
        this.content = content;
        this.createdTime = createdTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }
}
