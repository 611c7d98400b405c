package com.tuya.smart.personal.base.bean;

/**
 * One message of a feedback talk: its id, its text, its time and its type (0 the user's, 1 a reply).
 */
public class FeedbackMsgBean {
    private long id;
    private String content;
    /**
     * An int, like FeedbackMsgListBean's lastTime. FeedbackTalkBean keeps its time as a long.
     */
    private int ctime;
    /**
     * Only 1 gets the reply arrow in FeedbackMessageActivity. Any other value shows plain.
     */
    private int type;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCtime() {
        return ctime;
    }

    public void setCtime(int ctime) {
        this.ctime = ctime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
