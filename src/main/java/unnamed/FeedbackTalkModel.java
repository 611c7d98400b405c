/*
 * Fetches the feedback conversation list and hands it to the presenter. loadTalks sends one
 * request; its listener reports failure with code 1 plus the server's error code and message, or
 * success with code 2 and the list as payload. Nothing is cached here, and onDestroy cancels
 * requests still in flight.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.personal.base.bean.FeedbackTalkBean;
import com.tuya.smart.personal.base.model.IFeedbackModel;

import java.util.ArrayList;

public class FeedbackTalkModel extends BaseModel implements IFeedbackModel {
    private FeedbackBusiness business;

    public FeedbackTalkModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
        business = new FeedbackBusiness();
    }

    @Override
    public void onDestroy() {
        business.cancelAll();
    }

    @Override
    public void loadTalks() {
        business.queryTalks(new Business.ResultListener<ArrayList<FeedbackTalkBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<FeedbackTalkBean> feedbackTalkBeans, String apiName) {
                resultError(1, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<FeedbackTalkBean> feedbackTalkBeans, String apiName) {
                // The list is passed through exactly as received, with no filtering or caching.
                resultSuccess(2, feedbackTalkBeans);
            }
        });
    }
}
