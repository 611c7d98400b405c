/*
 * Loads the feedback messages for one source (an id plus a type) and keeps them in a shared cache.
 * The constructor reads this source's last sync time from a JSON map stored in preferences.
 * loadFeedbackList sends that time to the server. On success it stores the messages in
 * FeedbackMsgCache, writes the new time back into the map and signals the presenter, which then
 * reads the list through getFeedbackList. onDestroy cancels requests still in flight.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.personal.base.bean.FeedbackMsgBean;
import com.tuya.smart.personal.base.bean.FeedbackMsgListBean;
import com.tuya.smart.personal.base.model.IFeedbackListModel;
import com.tuyasmart.stencil.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FeedbackListPageModel extends BaseModel implements IFeedbackListModel {
    private String sourceId;
    private int sourceType;
    /**
     * Sync time for this source: 0 when nothing is stored, otherwise the last time the server
     * returned; it is sent with each request and replaced after each successful load.
     */
    private int lastUpdateTime;
    private FeedbackBusiness business;
    private String cacheKey;

    public FeedbackListPageModel(Context ctx, SafeHandler handler, String sourceId, int sourceType) {
        super(ctx, handler);
        this.sourceId = sourceId;
        this.sourceType = sourceType;
        // Key of this source in the saved time map, built by plain concatenation, e.g. id "abc"
        // and type 2 give "abc2".
        cacheKey = this.sourceId + this.sourceType;
        // Must run after cacheKey is set, because the lookup uses it.
        loadLastUpdateTime();
        business = new FeedbackBusiness();
    }

    /**
     * The preference holds one JSON object for all sources, mapping each cacheKey to its time; a
     * missing preference and a missing key both leave the time at 0.
     */
    private void loadLastUpdateTime() {
        String updateTimeStr = PreferencesUtil.getString("feedback_update_time");
        if (!TextUtils.isEmpty(updateTimeStr)) {
            HashMap<String, Integer> updateTimes =
                    (HashMap<String, Integer>) JSONObject.parseObject(updateTimeStr, Map.class);
            Integer value = updateTimes.get(cacheKey);
            if (value != null) {
                lastUpdateTime = value;
            } else {
                lastUpdateTime = 0;
            }
        } else {
            lastUpdateTime = 0;
        }
    }

    /**
     * Reads, changes and writes the whole map, so entries of other sources stay in place and only
     * this source's key is replaced.
     */
    private void saveLastUpdateTime(int updateTime) {
        HashMap<String, Integer> updateTimes = readUpdateTimes();
        updateTimes.put(cacheKey, updateTime);
        PreferencesUtil.set("feedback_update_time", JSONObject.toJSONString(updateTimes));
    }

    /**
     * Package-visible so other code can read the same map; returns a new empty map when nothing is
     * stored, so callers can put into it directly.
     */
    static HashMap<String, Integer> readUpdateTimes() {
        String updateTimeStr = PreferencesUtil.getString("feedback_update_time");
        if (!TextUtils.isEmpty(updateTimeStr)) {
            return (HashMap<String, Integer>) JSONObject.parseObject(updateTimeStr, Map.class);
        } else {
            return new HashMap<>();
        }
    }

    @Override
    public ArrayList<FeedbackMsgBean> getFeedbackList() {
        // Served only from the cache; call loadFeedbackList first and wait for its success signal
        // to get fresh data.
        return FeedbackMsgCache.getMessages(sourceId, sourceType);
    }

    @Override
    public void onDestroy() {
        business.cancelAll();
    }

    @Override
    public void loadFeedbackList() {
        // Asks for up to 1000 messages, passing the sync time saved by the previous successful
        // load.
        business.queryFeedbackList(lastUpdateTime, 1000, sourceId, sourceType, new Business.ResultListener<FeedbackMsgListBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, FeedbackMsgListBean feedbackMsgListBean, String apiName) {
                resultError(0, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, FeedbackMsgListBean feedbackMsgListBean, String apiName) {
                ArrayList<FeedbackMsgBean> messages = feedbackMsgListBean.getList();
                // A null or empty list leaves the cached messages untouched, but the sync time
                // below is still advanced and saved.
                if (messages != null && messages.size() > 0) {
                    FeedbackMsgCache.saveMessages(sourceId, sourceType, messages);
                }
                lastUpdateTime = feedbackMsgListBean.getLastTime();
                saveLastUpdateTime(lastUpdateTime);
                // No payload is sent: the presenter reads the list from the cache through
                // getFeedbackList.
                resultSuccess(1, null);
            }
        });
    }
}
