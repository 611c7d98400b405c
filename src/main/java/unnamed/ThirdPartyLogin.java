/*
 * Runs WeChat and QQ sign-in: it obtains a code or token from the third-party SDK and then logs in
 * through TuyaHomeSdk. One shared instance keeps the activity, context and handler from its first
 * getInstance until release. Progress is tracked in loginStatus and reported on the handler: 101
 * for failures before the account login, 102 with an error string, 103 for success. WeChat needs
 * requestWechatAuth, then loginWithWechat with the code; QQ needs requestQqAuth, with the activity
 * result passed to handleQqActivityResult.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sociallogin.R;
import com.tuyasmart.stencil.app.GlobalConfig;
import com.tuyasmart.stencil.utils.CountryUtils;

public class ThirdPartyLogin {

    private static ThirdPartyLogin instance = null;

    private SafeHandler handler;
    private Activity activity;
    private Context context;

    private IUiListener qqListener;

    //0==未登录，1==登录中，2==登录成功，3==登录失败,4==登录取消,5==三方账号登录中
    private int loginStatus = 0;

    private ThirdPartyLogin(Activity currentActivity, Context context, SafeHandler baseHandler) {
        this.activity = currentActivity;
        this.context = context;
        this.handler = baseHandler;

    }

    /**
     * Arguments are used only when no instance exists; later calls return the first instance
     * unchanged until release.
     */
    public static ThirdPartyLogin getInstance(Activity mActivity, Context mContext, SafeHandler baseHandler) {
        if (instance == null) {
            instance = new ThirdPartyLogin(mActivity, mContext, baseHandler);
        }
        return instance;
    }

    public static void init(){

    }

    /**
     * Clears the shared instance rather than this object alone and destroys its handler, so the
     * next getInstance starts fresh.
     */
    public void release() {
        if (instance != null) {
            instance.activity = null;
            instance.context = null;
            if (instance.handler != null) {
                instance.handler.destroy();
            }
        }
        instance = null;
    }

    public int getLoginStatus(){
        return loginStatus;
    }

    private IWXAPI wxApi;

    public void requestWechatAuth(String wexinAppId) {

        loginStatus = 1;

        // The WXAPI is created and registered once, then reused for later requests.
        if (this.wxApi == null) {
            this.wxApi = WXAPIFactory.createWXAPI(this.context, wexinAppId, true);
            // On these early returns wxApi is dropped, so a later call runs the checks again.
            if (!this.wxApi.isWXAppInstalled()) {
                this.wxApi = null;
                Toast.makeText(this.context, this.context.getResources().getString(R.string.login_weixin_not_install), Toast.LENGTH_LONG).show();
                this.handler.sendEmptyMessage(101);
                return;
            }
            if (!this.wxApi.registerApp(wexinAppId)) {
                this.wxApi = null;
                Toast.makeText(this.context, this.context.getResources().getString(R.string.login_weixin_failure), Toast.LENGTH_LONG).show();
                loginStatus = 3;
                this.handler.sendEmptyMessage(101);
                return;
            }
        }

        SendAuth.Req request = new SendAuth.Req();
        request.scope = "snsapi_userinfo";
        request.state = "airtake_login_auth";
        // The timestamp makes each request's transaction unique.
        request.transaction = "login2wx_" + String.valueOf(System.currentTimeMillis());
        if (!this.wxApi.sendReq(request)) {
            Toast.makeText(this.activity, this.activity.getResources().getString(R.string.login_session_error), Toast.LENGTH_LONG).show();
            loginStatus = 3;
            this.handler.sendEmptyMessage(101);
        }

    }

    public void loginWithWechat(Activity mActivity,String code) {

        // The passed activity is finished first; the toasts and dialog below use the activity held
        // since getInstance.
        mActivity.finish();

        if (code == null) {
            Toast.makeText(this.activity, this.activity.getResources().getString(R.string.login_session_error), Toast.LENGTH_LONG).show();
            loginStatus = 3;
            this.handler.sendEmptyMessage(101);
            return;
        }
        loginStatus = 5;
        LoadingDialogUtils.showLoading(this.activity, this.activity.getResources().getString(R.string.user_logining));
        TuyaHomeSdk.getUserInstance().loginByWechat(CountryUtils.getCountryNumberCode(TuyaSdk.getApplication()), code, new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                loginStatus = 2;
                onLoginSuccess();
            }

            @Override
            public void onError(String code, String error) {
                loginStatus = 3;
                onLoginFailure(error, code);
            }
        });

    }

    public void handleQqActivityResult(Intent data) {
        // QQ results arrive through the activity result; before any requestQqAuth there is no
        // listener and the data is ignored.
        if (this.qqListener != null) {
            this.qqHelper.handleLoginData(data, this.qqListener);
        }
    }

    private Tencent qqHelper;

    /**
     * A new Tencent object each call; a still-valid session is logged out so the login starts
     * fresh, while the listener is created once and reused.
     */
    public void requestQqAuth(String qqAppId) {
        loginStatus = 1;
        this.qqHelper = Tencent.createInstance(qqAppId, this.context);
        if (this.qqHelper.isSessionValid()) {
            this.qqHelper.logout(this.context);
        }
        if (qqListener == null) {
            this.qqListener = new QqLoginListener();
        }
        this.qqHelper.login(this.activity, "get_simple_userinfo", this.qqListener);
    }

    public class QqLoginListener implements IUiListener {

        @Override
        public void onComplete(Object response) {

            // After release the activity is null, so a late callback is dropped.
            if (ThirdPartyLogin.this.activity == null) {
                return;
            }
            JSONObject json = JSONObject.parseObject(response.toString());
            String openId = (String) json.get("openid");
            String accessToken = (String) json.get("access_token");
            // loginByQQ needs both openid and access_token; either missing ends with 101 and
            // status 3.
            if (openId == null || accessToken == null) {
                Toast.makeText(ThirdPartyLogin.this.activity, ThirdPartyLogin.this.activity.getResources().getString(R.string.login_information_is_wrong_of_QQ), Toast.LENGTH_LONG).show();
                ThirdPartyLogin.this.handler.sendEmptyMessage(101);
                loginStatus = 3;
                return;
            }
            loginStatus = 5;
            LoadingDialogUtils.showLoading(ThirdPartyLogin.this.activity, ThirdPartyLogin.this.activity.getResources().getString(R.string.user_logining));
            TuyaHomeSdk.getUserInstance().loginByQQ(CountryUtils.getCountryNumberCode(TuyaSdk.getApplication()), openId, accessToken, new ILoginCallback() {
                @Override
                public void onSuccess(User user) {
                    // onLoginSuccess sets status 2 itself.
                    onLoginSuccess();
                }

                @Override
                public void onError(String code, String error) {
                    loginStatus = 3;
                    onLoginFailure(error, code);
                }
            });
        }

        @Override
        public void onError(UiError e) {
            loginStatus = 3;
            // The SDK error may be null; then the failure carries no text and the handler gets an
            // empty string.
            if (e != null) {
                ThirdPartyLogin.this.onLoginFailure(e.errorMessage, String.valueOf(e.errorCode));
            } else {
                ThirdPartyLogin.this.onLoginFailure(null, null);
            }
        }


        @Override
        public void onCancel() {
            // Cancel sets status 4 and then reports as a failure with no text, so the handler gets
            // 102 with an empty string.
            ThirdPartyLogin.this.onLoginCancel();
        }

    }

    /**
     * 三方帐号登录成功
     */
    private void onLoginSuccess() {

        LoadingDialogUtils.dismissLoading();
        loginStatus = 2;
        this.handler.sendEmptyMessage(103);

    }

    /**
     * 三方帐号登录失败
     */
    private void onLoginFailure(String error, String errorCode) {

        LoadingDialogUtils.dismissLoading();
        Message msg = new Message();
        String displayError = error;
        // In DEBUG builds the code prefixes the text: code 1001 with error x gives "1001 x". A
        // literal "null" string counts as missing.
        if (GlobalConfig.DEBUG && !TextUtils.isEmpty(errorCode) && !"null".equals(errorCode)) {
            displayError = errorCode + " " + error;
        }
        // 101 + 1 is 102, the failure code that carries text; obj is never null, only empty when
        // there is nothing to show.
        msg.what = 101 + 1;
        if (!TextUtils.isEmpty(displayError) && !"null".equals(displayError)) {
            msg.obj = displayError;
        } else {
            msg.obj = "";
        }
        L.d("devLog", "loginFail: " + msg.obj + " errorMsg " + error + " errorCode " + errorCode);
        this.handler.sendMessage(msg);

    }

    private void onLoginCancel() {
        loginStatus = 4;
        onLoginFailure(null, null);
    }
}
