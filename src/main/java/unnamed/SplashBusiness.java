/*
 * Issues the two splash-screen server requests: the experience-mode check and the ad list for a
 * given screen size. Both run through the asynchronous request calls of Business and hand the
 * parsed result to the listener passed in.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.splash.bean.ExperienceBean;
import com.tuya.smart.splash.bean.SplashAdBean;

import java.util.ArrayList;

public class SplashBusiness extends Business {

    /**
     * query whether the app is in experience mode
     *
     * @param resultListener
     */
    public void queryExperience(final ResultListener<ExperienceBean> resultListener) {
        L.d("Business", "queryCountryList: query is experience");
        ApiParams apiParams = new ApiParams("tuya.m.app.experience.get", "1.0");
        // The experience check is sent without a session, so it does not depend on a login.
        apiParams.setSessionRequire(false);
        asyncRequest(apiParams, ExperienceBean.class, resultListener);
    }

    /**
     * get Ads from server
     *
     */
    public void querySplashAds(int width, int height, ResultListener<ArrayList<SplashAdBean>> resultListener) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("width",width);
        jsonObject.put("height",height);

        ApiParams apiParams = new ApiParams("tuya.m.app.ad.list", "1.0");
        // The session flag follows the login state, so a guest's ad request goes without one.
        if (TuyaHomeSdk.getUserInstance().isLogin()) {
            apiParams.setSessionRequire(true);
        } else {
            apiParams.setSessionRequire(false);
        }
        // Width and height travel as one JSON string under inputJson, for example an object
        // holding width 1080 and height 1920.
        apiParams.putPostData("inputJson", jsonObject.toJSONString());
        // asyncArrayList parses the reply as a list of SplashAdBean for the listener.
        asyncArrayList(apiParams, SplashAdBean.class, resultListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
