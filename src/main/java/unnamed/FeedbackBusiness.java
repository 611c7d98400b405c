/*
 * Sends the feedback API requests with session parameters and passes each parsed answer to the
 * caller's listener: a Boolean for unread, a list of talks, or one page of a talk's messages.
 */
package unnamed;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.personal.base.bean.FeedbackMsgListBean;
import com.tuya.smart.personal.base.bean.FeedbackTalkBean;

import java.util.ArrayList;

/**
 * The feedback API calls: the unread count, the user's talks and a talk's messages since a time.
 */
public class FeedbackBusiness extends Business {

    public void queryUnreadCount(ResultListener<Boolean> listener) {
        asyncRequest(PersonalBusiness.session("tuya.m.feedback.unread.count"), Boolean.class, listener);
    }

    public void queryTalks(ResultListener<ArrayList<FeedbackTalkBean>> listener) {
        asyncArrayList(PersonalBusiness.session("tuya.m.feedback.talk.list"), FeedbackTalkBean.class, listener);
    }

    /**
     * sourceId and sourceType name the talk and are posted as hdId and hdType. lastTime and size
     * set where the returned page starts and how long it is.
     */
    public void queryFeedbackList(int lastTime, int size, String sourceId, int sourceType, ResultListener<FeedbackMsgListBean> listener) {
        ApiParams params = PersonalBusiness.session("tuya.m.feedback.list");
        params.putPostData("lastTime", lastTime);
        params.putPostData("size", size);
        params.putPostData("hdId", sourceId);
        params.putPostData("hdType", sourceType);
        asyncRequest(params, FeedbackMsgListBean.class, listener);
    }
}
