/*
 * Turns the two splash server requests into result messages for the presenter. Each request method
 * gives SplashBusiness a listener whose callbacks forward to named helpers. Successes go out
 * through resultSuccess, with code 102 for the experience bean and 104 for the ad list. An
 * experience failure goes out through resultError with code 101. onDestroy passes the teardown on
 * to the business object.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.splash.bean.ExperienceBean;
import com.tuya.smart.splash.bean.SplashAdBean;

import java.util.ArrayList;

public class SplashModel extends BaseModel {

    /**
     * Created in the constructor; the null checks below turn calls into no-ops if it is ever null.
     */
    SplashBusiness business;

    public SplashModel(Context context, SafeHandler handler) {
        super(context, handler);
        business = new SplashBusiness();
    }

    public void requestExperience() {
        if (business == null) {
            return;
        }
        business.queryExperience(new Business.ResultListener<ExperienceBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ExperienceBean experienceBean, String apiName) {
                onExperienceError(businessResponse, experienceBean, apiName);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ExperienceBean experienceBean, String apiName) {
                onExperienceResult(businessResponse, experienceBean, apiName);
            }



            public void onExperienceError(BusinessResponse businessResponse, ExperienceBean experienceBean, String apiName) {
                L.i("SplashPresenter", "checkIsPerience onFailure:" + businessResponse.getErrorMsg());
                // Code 101 carries the server's error code and message; the presenter's switch has
                // no case for it, so it reaches only the base handling.
                resultError(101, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            public void onExperienceResult(BusinessResponse businessResponse, ExperienceBean experienceBean, String apiName) {
                // A successful reply with a null bean sends no message, so the presenter sets no
                // experience flags.
                if (experienceBean != null) {
                    resultSuccess(102, experienceBean);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        if (business != null) {
            business.onDestroy();
        }
    }

    public void requestSplashAds(int width, int height) {
        if (business == null) {
            return;
        }
        business.querySplashAds(width, height, new Business.ResultListener<ArrayList<SplashAdBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<SplashAdBean> adBeans, String apiName) {
                onSplashAdsError(businessResponse, adBeans, apiName);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<SplashAdBean> adBeans, String apiName) {
                onSplashAdsResult(businessResponse, adBeans, apiName);
            }

            public void onSplashAdsError(BusinessResponse businessResponse, ArrayList<SplashAdBean> adBeans, String apiName) {
                // Ad list failures are only logged; no message reaches the presenter, so the
                // stored ad cache is left untouched.
                L.e("SplashModel", "getAdSplashs onFailure： " + businessResponse.getErrorMsg());
            }

            public void onSplashAdsResult(BusinessResponse businessResponse, ArrayList<SplashAdBean> adBeans, String apiName) {
                L.i("SplashModel", "getAdSplashs onSuccess");
                // The list may be empty or null; cacheSplashAds treats empty as delete-all and
                // null as nothing to store or download.
                resultSuccess(104, adBeans);
            }
        });
    }
}
