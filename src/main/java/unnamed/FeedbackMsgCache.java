package unnamed;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.personal.base.bean.FeedbackMsgBean;
import com.tuyasmart.stencil.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The messages of each feedback talk kept on the device (in preferences, by source id and type), so
 * that a talk fetches only its new messages.
 */
public class FeedbackMsgCache {
    private static String key(String sourceId, int sourceType) {
        // One preference per talk. For example, source "a1" with type 2 is kept under
        // feedback_msgs_a1_2.
        return "feedback_msgs_" + sourceId + "_" + sourceType;
    }

    public static ArrayList<FeedbackMsgBean> getMessages(String sourceId, int sourceType) {
        String json = PreferencesUtil.getString(key(sourceId, sourceType));
        // Nothing kept, as null or an empty string, gives an empty list. The list is always a new
        // ArrayList the caller may change.
        return json == null || json.isEmpty() ? new ArrayList<FeedbackMsgBean>()
                : new ArrayList<>(JSON.parseArray(json, FeedbackMsgBean.class));
    }

    /** Adds the messages to the kept ones; a message kept already (same id) is replaced. */
    public static void saveMessages(String sourceId, int sourceType, ArrayList<FeedbackMsgBean> messages) {
        // LinkedHashMap keeps first-seen order. A replaced message keeps its old place and takes
        // the new content, while new messages follow in the order given.
        Map<Long, FeedbackMsgBean> all = new LinkedHashMap<>();
        for (FeedbackMsgBean msg : getMessages(sourceId, sourceType)) {
            all.put(msg.getId(), msg);
        }
        for (FeedbackMsgBean msg : messages) {
            all.put(msg.getId(), msg);
        }
        PreferencesUtil.set(key(sourceId, sourceType), JSON.toJSONString(new ArrayList<>(all.values())));
    }
}
