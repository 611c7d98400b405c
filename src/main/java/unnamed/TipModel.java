package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.speech.bean.DicBean;
import com.tuya.smart.speech.bean.GuideListBean;
import com.tuya.smart.speech.model.ITipModel;

import java.util.ArrayList;

public class TipModel extends BaseModel implements ITipModel {
    /**
     * Owned here: created in the constructor and shut down in onDestroy.
     */
    private SpeechBusiness business;

    public TipModel(Context appContext, SafeHandler mHandler) {
        super(appContext, mHandler);
        business = new SpeechBusiness();
    }
    @Override
    public void onDestroy() {
        if (business != null) {
            business.onDestroy();
        }
    }

    @Override
    public void requestTodoTips() {
        business.queryTodoTips(new Business.ResultListener<ArrayList<DicBean>>() {
            @Override
            public void onFailure(BusinessResponse response, ArrayList<DicBean> result, String apiName) {
                handleFailure(response, result, apiName);
            }

            @Override
            public void onSuccess(BusinessResponse response, ArrayList<DicBean> result, String apiName) {
                handleSuccess(response, result, apiName);
            }

            // On failure only the response's error code and message are posted; result and apiName
            // are not used.
            public void handleFailure(BusinessResponse response, ArrayList<DicBean> result, String apiName) {
                resultError(9402,response.getErrorCode(),response.getErrorMsg());
            }

            public void handleSuccess(BusinessResponse response, ArrayList<DicBean> result, String apiName) {
                resultSuccess(9401,result);
            }
        });
    }

    @Override
    public void requestControlTips() {
        business.queryControlTips(new Business.ResultListener<GuideListBean>() {
            @Override
            public void onFailure(BusinessResponse response, GuideListBean result, String apiName) {
                handleFailure(response, result, apiName);
            }

            @Override
            public void onSuccess(BusinessResponse response, GuideListBean result, String apiName) {
                handleSuccess(response, result, apiName);
            }

            public void handleFailure(BusinessResponse response, GuideListBean result, String apiName) {
                resultError(9404,response.getErrorCode(),response.getErrorMsg());
            }

            public void handleSuccess(BusinessResponse response, GuideListBean result, String apiName) {
                // Only the voice list is forwarded, so TipPresenter receives a List under 9403,
                // not the GuideListBean.
                resultSuccess(9403,result.getVoiceList());

            }
        });
    }
}
