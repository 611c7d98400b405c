/*
 * Builds the Me tab's cloud calls, each at API version 1.0 and sent asynchronously. Single values
 * go through asyncRequest, and lists go through asyncArrayList with the element class. Every call
 * except queryCommonConfig is built by session, which marks it as needing the logged-in session.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.personal.base.bean.CommonConfigBean;
import com.tuya.smart.personal.base.bean.MessageHasNew;
import com.tuya.smart.personal.base.bean.ThirdIntegrationBean;
import com.tuya.smart.personal.base.bean.TimeZoneBean;

import java.util.ArrayList;

/**
 * The Me tab's API calls: the common config, the "more services" list, the red-dot states and the
 * profile's changes (nick name, avatar, time zone).
 */
public class PersonalBusiness extends Business {

    /**
     * Built directly rather than through session, so no session requirement is set on it here.
     */
    public void queryCommonConfig(ResultListener<CommonConfigBean> listener) {
        asyncRequest(new ApiParams("tuya.m.app.common.config", "1.0"), CommonConfigBean.class, listener);
    }

    public void queryMoreServices(ResultListener<ArrayList<ThirdIntegrationBean>> listener) {
        // The answer is read as a list of ThirdIntegrationBean, not as a single object.
        asyncArrayList(session("tuya.m.personal.service.list"), ThirdIntegrationBean.class, listener);
    }

    public void queryPersonalTabNew(ResultListener<Boolean> listener) {
        asyncRequest(session("tuya.m.personal.tab.new"), Boolean.class, listener);
    }

    public void queryMessageHasNew(ResultListener<MessageHasNew> listener) {
        asyncRequest(session("tuya.m.msg.has.new"), MessageHasNew.class, listener);
    }

    public void updateNickName(String nickName, ResultListener<Boolean> listener) {
        ApiParams params = session("tuya.m.user.nick.name.update");
        // nickName is the only post field; the listener gets the answer as a Boolean.
        params.putPostData("nickName", nickName);
        asyncRequest(params, Boolean.class, listener);
    }

    /** Uploads an image (Base64) under a name; the answer holds the URL of the user's new avatar. */
    public void uploadAvatar(String name, String base64, ResultListener<JSONObject> listener) {
        // Both the name and the Base64 text go in the post data, so the image travels inside the
        // request body.
        ApiParams params = session("tuya.m.user.avatar.upload");
        params.putPostData("name", name);
        params.putPostData("data", base64);
        asyncRequest(params, JSONObject.class, listener);
    }

    public void queryTimeZones(ResultListener<ArrayList<TimeZoneBean>> listener) {
        asyncArrayList(session("tuya.m.timezone.list"), TimeZoneBean.class, listener);
    }

    public void updateTimeZone(String timezoneId, ResultListener<Boolean> listener) {
        ApiParams params = session("tuya.m.user.timezone.update");
        // timezoneId is the only post field.
        params.putPostData("timezoneId", timezoneId);
        asyncRequest(params, Boolean.class, listener);
    }

    /**
     * setSessionRequire(true) is the only difference from the bare params that queryCommonConfig
     * uses.
     */
    static ApiParams session(String api) {
        ApiParams params = new ApiParams(api, "1.0");
        params.setSessionRequire(true);
        return params;
    }
}
