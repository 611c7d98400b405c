package com.tuya.smart.personal.base.bean;

import java.util.ArrayList;

/**
 * A talk's messages newer than the asked time, and the time of the newest one.
 */
public class FeedbackMsgListBean {
    /**
     * Null until set.
     */
    private ArrayList<FeedbackMsgBean> list;
    /**
     * An int, the same type as FeedbackMsgBean's ctime.
     */
    private int lastTime;

    public ArrayList<FeedbackMsgBean> getList() {
        return list;
    }

    public void setList(ArrayList<FeedbackMsgBean> list) {
        this.list = list;
    }

    public int getLastTime() {
        return lastTime;
    }

    public void setLastTime(int lastTime) {
        this.lastTime = lastTime;
    }
}
