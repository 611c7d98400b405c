/*
 * Sends the login module's three cloud calls asynchronously. Each listener receives the answer as
 * the class passed to asyncRequest.
 */
package unnamed;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.login.base.bean.CommonConfigBean;

/**
 * The login module's API calls: the service agreement, the common config (privacy, FAQ) and the
 * log-in with a verification code.
 */
public class LoginBusiness extends Business {

    public void getServiceAgreement(String countryCode, ResultListener<String> listener) {
        asyncRequest(params("tuya.m.app.service.agreement", countryCode), String.class, listener);
    }

    public void getCommonConfig(String countryCode, ResultListener<CommonConfigBean> listener) {
        asyncRequest(params("tuya.m.app.common.config", countryCode), CommonConfigBean.class, listener);
    }

    /**
     * The user name and the verification code are posted alongside the country code that params
     * already set.
     */
    public void loginWithValidateCode(String countryCode, String userName, String code, ResultListener<User> listener) {
        ApiParams params = params("tuya.m.user.username.code.login", countryCode);
        params.putPostData("userName", userName);
        params.putPostData("code", code);
        asyncRequest(params, User.class, listener);
    }

    /**
     * All three calls start from these params: API version 1.0, no session required, and the
     * country code posted as data.
     */
    private static ApiParams params(String api, String countryCode) {
        ApiParams params = new ApiParams(api, "1.0");
        params.setSessionRequire(false);
        params.putPostData("countryCode", countryCode);
        return params;
    }
}
