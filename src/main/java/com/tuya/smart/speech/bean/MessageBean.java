package com.tuya.smart.speech.bean;

/** One chat line: the user's speech, or a reply when mode is 2. */
public class MessageBean {
    private String text;
    /**
     * 2 marks a reply, shown at the start side. Any other value is the user's speech.
     */
    private int mode;
    private long timeStamp;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
