/*
 * Runs the verification-code screen: it requests a code by phone or email with a 60-second resend
 * countdown, checks a code, logs in with a code and binds a mobile number. SDK and LoginBusiness
 * callbacks post numbered messages to mHandler. handleMessage passes them to the view: it restarts
 * the countdown when a send succeeds, clears codeSent when a send fails, and opens home and saves
 * the country when login succeeds. The codeSent flag stops requestValidateCode from sending again
 * until a send fails. User name and country code come from the view at construction, while
 * countryName and phoneCode come from the cached or device country.
 */
package unnamed;

import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.network.util.TimeStampManager;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.IValidateCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.utils.CountryUtils;
import com.tuya.smart.login.base.view.IVertificationInputView;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuyasmart.stencil.utils.MessageUtil;
import com.tuyasmart.stencil.utils.PreferencesGlobalUtil;

public class VerificationCodeInputPresenter extends BasePresenter {
    /**
     * Only one timer runs at a time: startCountdown cancels the previous one, and onDestroy
     * cancels the last.
     */
    private CountDownTimer countDownTimer;

    private IVertificationInputView view;

    private LoginBusiness model;

    private Activity activity;

    private String countryName;

    private String countryCode;

    protected String phoneCode;

    private String userName;

    /**
     * Set by the first requestValidateCode and cleared only by a send failure, so later requests
     * restart the countdown without sending another code.
     */
    protected boolean codeSent;

    /**
     * callback
     */

    private IValidateCallback validateCallback = new IValidateCallback() {
        @Override
        public void onSuccess() {
            mHandler.sendEmptyMessage(12);
        }

        @Override
        public void onError(String errorCode, String errorMsg) {
            L.i("VerificationCodeInputPresenter", "onError" + errorCode + " " + errorMsg);
            onSendCodeFailed(errorCode, errorMsg);
        }
    };


    public VerificationCodeInputPresenter(Activity activity, IVertificationInputView view) {
        this.activity = activity;
        this.view = view;

        // With a null view, userName and countryCode stay null and requestValidateCode returns at
        // once.
        if (this.view != null) {
            this.userName = this.view.getUserName();
            this.countryCode = this.view.getCountryCode();
        }
        initCountryInfo();
        model = new LoginBusiness();

    }

    private void initCountryInfo() {
        String cachedCountry = CountryUtils.getCachedCountry(activity);
        // A cached country is used first; if none is cached (null or empty), the device country
        // supplies the name and phone code. These two values are stored only on login success,
        // while requests take countryCode from the view.
        if (!TextUtils.isEmpty(cachedCountry)) {
            countryName = CountryUtils.getName(cachedCountry);
            phoneCode = CountryUtils.getPhoneCode(cachedCountry);
        } else {
            String defaultCountry = CountryUtils.getDeviceCountry(activity);
            countryName = CountryUtils.getName(defaultCountry);
            phoneCode = CountryUtils.getPhoneCode(defaultCountry);
        }
    }

    /**
     * 获取验证码 并且开始倒计时
     */
    public void requestValidateCode() {
        if (this.view == null) {
            return;
        }
        // The countdown starts before the request, so the button is disabled even when no request
        // goes out.
        startCountdown();
        if (!codeSent) {
            // Platform 1 requests a phone code and platform 0 an email code; for any other value
            // nothing is sent, but codeSent still becomes true below.
            switch (view.getPlatform()) {
                case 1:
                    TuyaHomeSdk.getUserInstance().getValidateCode(countryCode, userName, validateCallback);
                    break;
                case 0:
                    TuyaHomeSdk.getUserInstance().getEmailValidateCode(countryCode, userName, validateCallback);
                    break;
            }
        }
        // Set even when the switch sent nothing, so a second call only restarts the countdown
        // until a failure clears the flag.
        codeSent = true;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 12:
                L.i("VerificationCodeInputPresenter", "MSG_SEND_VALIDATE_CODE_SUCCESS");
                // Success restarts the countdown; startCountdown cancels the earlier timer.
                startCountdown();
                break;

            // Clearing codeSent here lets the next requestValidateCode send again.
            case 13:
                L.i("VerificationCodeInputPresenter", "FAIL");
                view.modelResult(msg.what, (Result) msg.obj);
                codeSent = false;
                break;

            case 15:
                L.i("VerificationCodeInputPresenter", "MSG_LOGIN_SUCCESS");
                // Login success carries no Result, so the view gets null; home opens before the
                // country is saved to global preferences.
                view.modelResult(msg.what, null);
                LoginNavigator.openHome(activity);
                saveCountryInfo();
                break;

            case 16:
                L.i("VerificationCodeInputPresenter", "MSG_LOGIN_ERROR");
                view.modelResult(msg.what, (Result) msg.obj);
                break;

            case 17:
                L.i("VerificationCodeInputPresenter", "MSG_VERTIFY_CODE_ERROR");
                view.modelResult(msg.what, (Result) msg.obj);
                break;

            case 18:
                L.i("VerificationCodeInputPresenter", "MSG_VERTIFY_CODE_OK");
                view.modelResult(msg.what, (Result) msg.obj);
                break;
            case 19:
                view.modelResult(msg.what, (Result) msg.obj);
                break;
            case 20:
                view.modelResult(msg.what, (Result) msg.obj);
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * 保存国家信息
     */
    private void saveCountryInfo() {
        PreferencesGlobalUtil.set("countryName", this.countryName);
        PreferencesGlobalUtil.set("phoneCode", this.phoneCode);
    }

    public void loginByPhoneCode() {
        // User name and code are read from the view at call time, while countryCode is the one
        // captured in the constructor.
        String userName = view.getUserName();
        String verificationCode = view.getValidateCode();
        TuyaHomeSdk.getUserInstance().loginWithPhone(countryCode, userName, verificationCode, new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                mHandler.sendEmptyMessage(15);
            }

            @Override
            public void onError(String code, String error) {
                Message msg = MessageUtil.getCallFailMessage(16, code, error);
                mHandler.sendMessage(msg);
            }
        });
    }

    public void login(String countryCode, String userName, String code) {
        // Goes through LoginBusiness instead of the SDK user call; on success it posts 15 first,
        // then calls TimeStampManager.onCreated and saves the user with the SDK.
        model.loginWithValidateCode(countryCode, userName, code, new Business.ResultListener<User>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, User user, String apiName) {
                Message msg = MessageUtil.getCallFailMessage(16, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                mHandler.sendMessage(msg);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, User user, String apiName) {
                mHandler.sendEmptyMessage(15);
                TimeStampManager.instance().onCreated();
                TuyaHomeSdk.getUserInstance().saveUser(user);
            }
        });
    }

    protected void onSendCodeFailed(String code, String error) {
        Message msg = MessageUtil.getCallFailMessage(13, code, error);
        mHandler.sendMessage(msg);
        // Clearing the flag lets requestValidateCode send a new code; the failure itself reaches
        // the view as message 13.
        codeSent = false;
    }

    /**
     * 开始倒计时
     */
    private void startCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Runs for 60 seconds with ticks about one second apart, each showing the whole seconds
        // left, before onFinish re-enables the button.
        countDownTimer = new ValidateCodeTimer(60 * 1000, 1000);
        countDownTimer.start();
        // The button stays disabled until onFinish enables it again.
        view.disableGetValidateCode();
    }

    class ValidateCodeTimer extends CountDownTimer {

        public ValidateCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 42,900 ms shows as 42.
            view.setCountdown((int) (millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            // When time runs out the button is re-enabled and the view is asked to check the code.
            view.enableGetValidateCode();
            view.checkValidateCode();
        }
    }

    /**
     * 核对注册
     */
    public void verifyRegisterCode(String countryCode, String userName, String region, String code, int type) {
        checkCode(countryCode, userName, region, code, type);
    }

    private void checkCode(String countryCode, String userName, String region, String code, int type) {
        // Both register and reset verification end here with the caller's type; success posts 18
        // and failure posts 17, each passed to the view.
        TuyaHomeSdk.getUserInstance().checkCodeWithUserName(userName, region, countryCode, code, type, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                Message message = MessageUtil.getCallFailMessage(17, code, error);
                mHandler.sendMessage(message);
            }

            @Override
            public void onSuccess() {
                Message message = MessageUtil.getMessage(18);
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * 核对修改密码
     */
    public void verifyResetCode(String countryCode, String userName, String region, String code, int type) {


        checkCode(countryCode, userName, region, code, type);

    }

    /**
     * 发送验证码
     *
     * @param countryCode
     * @param userName
     * @param type
     */
    private void sendValidateCode(String countryCode, String userName, int type) {
        // The region is sent as an empty string; success posts 12, which restarts the countdown,
        // and failure posts 13, which clears codeSent.
        TuyaHomeSdk.getUserInstance().sendVerifyCodeWithUserName(userName, "", countryCode, type, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                L.i("VerificationCodeInputPresenter", "codeGetListene " + code + "   " + error);
                Message message = MessageUtil.getCallFailMessage(13, code, error);
                mHandler.sendMessage(message);
            }

            @Override
            public void onSuccess() {
                Message message = MessageUtil.getMessage(12);
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * 请求验证码
     *
     * @param countryCode
     * @param userName
     * @param type
     */
    public void requestCode(String countryCode, String userName, int type) {
        sendValidateCode(countryCode, userName, type);
    }


    public void requestCodeAgain(String countryCode, String userName, int type) {
        // Sending again makes exactly the same request as the first send.
        sendValidateCode(countryCode, userName, type);
    }

    /**
     * 绑定手机号
     *
     * @param newCountryCode
     * @param newMobile
     * @param validateCode
     */
    public void bindMobile(String newCountryCode, String newMobile, String validateCode) {
        // Failure posts 19 with the error; success posts 20 without a Result, so modelResult gets
        // null for it.
        TuyaHomeSdk.getUserInstance().bindMobile(newCountryCode, newMobile, validateCode, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                Message message = MessageUtil.getCallFailMessage(19, code, error);
                mHandler.sendMessage(message);
            }

            @Override
            public void onSuccess() {
                mHandler.sendEmptyMessage(20);
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops the timer, which would otherwise keep calling the view after the
        // presenter is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (model != null) {
            model.onDestroy();
        }
    }

    Business.ResultListener<String> checkCodeListener = new Business.ResultListener<String>() {
        @Override
        public void onFailure(BusinessResponse businessResponse, String result, String apiName) {
            Message message = MessageUtil.getCallFailMessage(17, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            mHandler.sendMessage(message);
        }

        @Override
        public void onSuccess(BusinessResponse businessResponse, String result, String apiName) {
            L.e("VerificationCodeInputPresenter", "onSuccess" + businessResponse.getResult());
            // A successful response whose result is the string "false" is still reported as a
            // failed check (17), with the listener's result value as the error code.
            if (businessResponse.getResult().equals("false")) {
                Message message = MessageUtil.getCallFailMessage(17, result, businessResponse.getErrorMsg());
                mHandler.sendMessage(message);
            } else {
                Message message = MessageUtil.getMessage(18);
                mHandler.sendMessage(message);
            }
        }
    };


    Business.ResultListener<String> sendCodeListener = new Business.ResultListener<String>() {
        @Override
        public void onFailure(BusinessResponse businessResponse, String result, String apiName) {
            L.e("VerificationCodeInputPresenter", "codeGetListener onFailure");
            // Failures go through onSendCodeFailed so that codeSent is cleared, as it is for the
            // SDK callback.
            onSendCodeFailed(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
        }

        @Override
        public void onSuccess(BusinessResponse businessResponse, String result, String apiName) {
            L.e("VerificationCodeInputPresenter", "codeGetListener onSuccess" + businessResponse.getResult());
            mHandler.sendEmptyMessage(12);
        }
    };

}
