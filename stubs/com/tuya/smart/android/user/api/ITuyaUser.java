/* Stand-in for the vendor SDK's user interface behind TuyaHomeSdk.getUserInstance(). */
package com.tuya.smart.android.user.api;

import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.enums.TempUnitEnum;

/**
 * This stub declares only these methods, unlike the SDK's user interface, which also has others
 * such as loginWithUid.
 */
public interface ITuyaUser {
    boolean isLogin();

    User getUser();

    void saveUser(User user);

    void removeUser();

    void cancelAccount(IResultCallback callback);

    void logout(ILogoutCallback callback);

    void sendVerifyCodeWithUserName(String userName, String region, String countryCode, int type, IResultCallback callback);

    void checkCodeWithUserName(String userName, String region, String countryCode, String code, int type, IResultCallback callback);

    void registerWithUserName(String userName, String region, String countryCode, String code, String passwd, IRegisterCallback callback);

    void getValidateCode(String countryCode, String phone, IValidateCallback callback);

    void getEmailValidateCode(String countryCode, String email, IValidateCallback callback);

    void loginWithPhone(String countryCode, String phone, String code, ILoginCallback callback);

    void loginWithPhonePassword(String countryCode, String phone, String passwd, ILoginCallback callback);

    void loginWithEmail(String countryCode, String email, String passwd, ILoginCallback callback);

    void loginByWechat(String countryCode, String code, ILoginCallback callback);

    void loginByQQ(String countryCode, String openId, String accessToken, ILoginCallback callback);

    void resetPhonePassword(String countryCode, String phone, String code, String newPasswd, IResetPasswordCallback callback);

    void resetEmailPassword(String countryCode, String email, String code, String newPasswd, IResetPasswordCallback callback);

    void setTempUnit(TempUnitEnum unit, IResultCallback callback);

    void bindMobile(String countryCode, String mobile, String code, IResultCallback callback);
}
