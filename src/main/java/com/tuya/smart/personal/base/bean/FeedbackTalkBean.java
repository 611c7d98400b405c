package com.tuya.smart.personal.base.bean;

/**
 * One feedback talk of the user: the source it is about (id and type), its title and its last time.
 */
public class FeedbackTalkBean {
    /**
     * hdId and hdType go as extras to FeedbackMessageActivity, which reads hdType as 0 when
     * absent.
     */
    private String hdId;
    private int hdType;
    private String title;
    /**
     * A long, unlike FeedbackMsgBean's int ctime.
     */
    private long ctime;

    public String getHdId() {
        return hdId;
    }

    public void setHdId(String hdId) {
        this.hdId = hdId;
    }

    public int getHdType() {
        return hdType;
    }

    public void setHdType(int hdType) {
        this.hdType = hdType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }
}
