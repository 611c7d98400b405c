package unnamed;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.personal.base.bean.CommonConfigBean;
import com.tuya.smart.personal.base.bean.MessageHasNew;
import com.tuya.smart.personal.base.bean.ThirdIntegrationBean;

import java.util.ArrayList;

/**
 * The Me tab's API calls: the common config, the "more services" list and the red-dot states.
 */
public class PersonalBusiness extends Business {

    public void queryCommonConfig(ResultListener<CommonConfigBean> listener) {
        asyncRequest(new ApiParams("tuya.m.app.common.config", "1.0"), CommonConfigBean.class, listener);
    }

    public void queryMoreServices(ResultListener<ArrayList<ThirdIntegrationBean>> listener) {
        asyncArrayList(session("tuya.m.personal.service.list"), ThirdIntegrationBean.class, listener);
    }

    public void queryPersonalTabNew(ResultListener<Boolean> listener) {
        asyncRequest(session("tuya.m.personal.tab.new"), Boolean.class, listener);
    }

    public void queryMessageHasNew(ResultListener<MessageHasNew> listener) {
        asyncRequest(session("tuya.m.msg.has.new"), MessageHasNew.class, listener);
    }

    static ApiParams session(String api) {
        ApiParams params = new ApiParams(api, "1.0");
        params.setSessionRequire(true);
        return params;
    }
}
