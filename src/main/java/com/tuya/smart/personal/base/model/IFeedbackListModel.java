package com.tuya.smart.personal.base.model;

import com.tuya.smart.personal.base.bean.FeedbackMsgBean;

import java.util.ArrayList;

/**
 * A feedback talk's messages: loadFeedbackList fetches the new ones (1, or 0), getFeedbackList
 * answers all that are kept.
 */
public interface IFeedbackListModel {
    /**
     * Holds the kept messages as well as the new ones, so each redraw reads them all.
     */
    ArrayList<FeedbackMsgBean> getFeedbackList();

    void loadFeedbackList();

    void onDestroy();
}
