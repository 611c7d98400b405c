package com.tuya.smart.camera.camerasdk.bean;

/** A pending camera request: the dp id it waits for, the command sent and how long it may wait (ms). */
public class OperatorMsgBean {
    private String id;
    private String commandCode;
    /**
     * Milliseconds.
     */
    private long timeoutLimit;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCommandCode() {
        return commandCode;
    }

    public void setCommandCode(String commandCode) {
        this.commandCode = commandCode;
    }

    public long getTimeoutLimit() {
        return timeoutLimit;
    }

    public void setTimeoutLimit(long timeoutLimit) {
        this.timeoutLimit = timeoutLimit;
    }

    @Override
    public String toString() {
        // For logs only; no code here parses it back.
        return "OperatorMsgBean{id=" + id + ", commandCode=" + commandCode + ", timeoutLimit=" + timeoutLimit + "}";
    }
}
