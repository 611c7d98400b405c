/*
 * Stand-in for the vendor SDK's user manager behind TuyaHomeSdk.getUserInstance(): each account call
 * is one API call to the cloud; a log-in keeps the user and its session in the SDK's UserModel over
 * SecureUserStorage, so the session outlives a restart, and connects MQTT; a log-out disconnects it.
 */
package com.tuya.smart.android.user;

import android.content.Context;

import com.tuya.sdk.mqttmanager.MqttManager;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.api.IRegisterCallback;
import com.tuya.smart.android.user.api.IResetPasswordCallback;
import com.tuya.smart.android.user.api.ITuyaUser;
import com.tuya.smart.android.user.api.IValidateCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.common.SecureUserStorage;
import com.tuya.smart.common.UserModel;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.enums.TempUnitEnum;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class TuyaUser implements ITuyaUser {
    private interface Ok<T> {
        void on(T result);
    }

    private interface Fail {
        void on(String code, String error);
    }

    private static class Api extends Business {
        <T> void call(String name, boolean session, Class<T> type, final Ok<T> ok, final Fail fail, Object... post) {
            ApiParams params = new ApiParams(name, "1.0");
            params.setSessionRequire(session);
            for (int i = 0; i < post.length; i += 2) {
                params.putPostData((String) post[i], post[i + 1]);
            }
            asyncRequest(params, type, new ResultListener<T>() {
                public void onFailure(BusinessResponse response, T result, String apiName) {
                    fail.on(response.getErrorCode(), response.getErrorMsg());
                }

                public void onSuccess(BusinessResponse response, T result, String apiName) {
                    ok.on(result);
                }
            });
        }
    }

    private final UserModel model;
    private final Api api = new Api();

    public TuyaUser(Context context) {
        model = new UserModel(context, new SecureUserStorage(context));
    }

    public boolean isLogin() {
        return model.isLoggedIn();
    }

    public User getUser() {
        return model.getUser();
    }

    /** Keeps the user; a session kept by any kind of log-in connects MQTT (once). */
    public void saveUser(User user) {
        model.saveUser(user);
        MqttManager.getInstance().start(TuyaSdk.getApplication());
    }

    /** Ends the session on this device: the user is forgotten and MQTT disconnected. */
    public void removeUser() {
        model.clearUser();
        MqttManager.getInstance().stop();
    }

    /** Ends the session in the cloud. */
    public void logout(ILogoutCallback callback) {
        api.call("tuya.m.user.logout", true, Boolean.class, r -> callback.onSuccess(), callback::onError);
    }

    /** The cloud deletes the account; the caller ends the session here. */
    public void cancelAccount(IResultCallback callback) {
        api.call("tuya.m.user.cancel", true, Boolean.class, r -> callback.onSuccess(), callback::onError);
    }

    public void sendVerifyCodeWithUserName(String userName, String region, String countryCode, int type, IResultCallback callback) {
        done("tuya.m.user.username.code.send", callback::onSuccess, callback::onError,
                "userName", userName, "region", region, "countryCode", countryCode, "type", type);
    }

    public void checkCodeWithUserName(String userName, String region, String countryCode, String code, int type, IResultCallback callback) {
        done("tuya.m.user.username.code.check", callback::onSuccess, callback::onError,
                "userName", userName, "region", region, "countryCode", countryCode, "code", code, "type", type);
    }

    public void registerWithUserName(String userName, String region, String countryCode, String code, String passwd, IRegisterCallback callback) {
        login("tuya.m.user.username.register", callback::onSuccess, callback::onError, "userName", userName,
                "region", region, "countryCode", countryCode, "code", code, "passwd", md5(passwd));
    }

    public void getValidateCode(String countryCode, String phone, IValidateCallback callback) {
        done("tuya.m.user.username.code.send", callback::onSuccess, callback::onError,
                "userName", phone, "countryCode", countryCode, "type", 2);
    }

    public void getEmailValidateCode(String countryCode, String email, IValidateCallback callback) {
        getValidateCode(countryCode, email, callback);
    }

    public void loginWithPhone(String countryCode, String phone, String code, ILoginCallback callback) {
        login("tuya.m.user.username.code.login", callback::onSuccess, callback::onError,
                "countryCode", countryCode, "userName", phone, "code", code);
    }

    public void loginWithPhonePassword(String countryCode, String phone, String passwd, ILoginCallback callback) {
        login("tuya.m.user.username.password.login", callback::onSuccess, callback::onError,
                "countryCode", countryCode, "userName", phone, "passwd", md5(passwd));
    }

    public void loginWithEmail(String countryCode, String email, String passwd, ILoginCallback callback) {
        loginWithPhonePassword(countryCode, email, passwd, callback);
    }

    public void loginByWechat(String countryCode, String code, ILoginCallback callback) {
        login("tuya.m.user.wx.login", callback::onSuccess, callback::onError, "countryCode", countryCode, "code", code);
    }

    public void loginByQQ(String countryCode, String openId, String accessToken, ILoginCallback callback) {
        login("tuya.m.user.qq.login", callback::onSuccess, callback::onError,
                "countryCode", countryCode, "openId", openId, "accessToken", accessToken);
    }

    public void resetPhonePassword(String countryCode, String phone, String code, String newPasswd, IResetPasswordCallback callback) {
        done("tuya.m.user.username.password.reset", callback::onSuccess, callback::onError,
                "countryCode", countryCode, "userName", phone, "code", code, "passwd", md5(newPasswd));
    }

    public void resetEmailPassword(String countryCode, String email, String code, String newPasswd, IResetPasswordCallback callback) {
        resetPhonePassword(countryCode, email, code, newPasswd, callback);
    }

    /** Sets the unit in the cloud, then keeps it with the user. */
    public void setTempUnit(TempUnitEnum unit, IResultCallback callback) {
        api.call("tuya.m.user.temp.unit.update", true, Boolean.class, r -> {
            User user = model.getUser();
            user.setTempUnit(unit.getType());
            model.saveUser(user);
            callback.onSuccess();
        }, callback::onError, "tempUnit", unit.getType());
    }

    public void bindMobile(String countryCode, String mobile, String code, IResultCallback callback) {
        api.call("tuya.m.user.mobile.bind", true, Boolean.class, r -> callback.onSuccess(), callback::onError,
                "countryCode", countryCode, "mobile", mobile, "code", code);
    }

    private void done(String name, Runnable ok, Fail fail, Object... post) {
        api.call(name, false, Boolean.class, r -> ok.run(), fail, post);
    }

    /** A log-in keeps the user and its session, and connects MQTT, before the caller hears of it. */
    private void login(String name, final Ok<User> ok, Fail fail, Object... post) {
        api.call(name, false, User.class, user -> {
            saveUser(user);
            ok.on(user);
        }, fail, post);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
