/*
 * Loads a notice from the server and, on success, opens the user tips screen with it through the
 * router. Failures are dropped. release frees the model.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.homepage.bean.NoticeMsgBean;
import com.tuya.smart.homepage.presenter.IRouterPresenter;

public class NoticeMsgPresenter {

    private NoticeModel noticeModel;

    private IRouterPresenter router;

    public NoticeMsgPresenter(Activity context) {
        noticeModel = new NoticeModel();
        router = new RouterPresenterImpl(context);
    }

    public void loadNotice() {
        // onFailure calls ignoreFailure, which does nothing, so a failed load shows nothing to the
        // user.
        noticeModel.load(new Business.ResultListener<NoticeMsgBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, NoticeMsgBean apiResult, String apiName) {
                ignoreFailure(bizResponse, apiResult, apiName);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, NoticeMsgBean apiResult, String apiName) {
                showNotice(bizResponse, apiResult, apiName);
            }

            public void showNotice(BusinessResponse bizResponse, NoticeMsgBean apiResult, String apiName) {
                // openUserTips does nothing when the bean is null.
                router.openUserTips(apiResult);
            }

            public void ignoreFailure(BusinessResponse bizResponse, NoticeMsgBean apiResult, String apiName) {
            }
        });

    }

    /**
     * Frees the notice model; nothing here stops the listener set by loadNotice from running
     * later.
     */
    public void release() {
        if (noticeModel != null) {
            noticeModel.onDestroy();
        }
    }
}
