package com.tuya.smart.camera.bean;

/** A camera's message from the cloud (a motion alarm): its time in seconds, kind, snapshot, and the delete mark. */
public class CameraMessageBean {
    private String id;
    /**
     * Seconds, not milliseconds. Multiply by 1000 before building a java.util.Date.
     */
    private long time;
    private String msgTypeContent;
    private String attachPics;
    /**
     * Only a flag on this object; setting it sends nothing to the cloud.
     */
    private boolean delete;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
    public String getMsgTypeContent() { return msgTypeContent; }
    public void setMsgTypeContent(String msgTypeContent) { this.msgTypeContent = msgTypeContent; }
    public String getAttachPics() { return attachPics; }
    public void setAttachPics(String attachPics) { this.attachPics = attachPics; }
    public boolean isDelete() { return delete; }
    public void setDelete(boolean delete) { this.delete = delete; }
}
