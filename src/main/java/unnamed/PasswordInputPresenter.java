/*
 * Checks a new password against a fixed rule and then either registers an account or resets a
 * password through the user SDK, depending on the view's mode and platform. The constructor copies
 * country code, user name, region and verification code from the view once, while password, mode
 * and platform are read from the view on each call. SDK callbacks post numbered messages to
 * mHandler, and handleMessage turns them into the next step: after a reset it logs in with the new
 * password or, in mode 2, offers a re-login; after registering it opens home; failures go back to
 * the view through modelResult.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.IRegisterCallback;
import com.tuya.smart.android.user.api.IResetPasswordCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.view.IPasswordInputView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.DialogUtil;
import com.tuyasmart.stencil.utils.MessageUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PasswordInputPresenter extends BasePresenter {

    /**
     * Accepts 6 to 20 characters of any kind, as long as at least one is an ASCII letter and one
     * is a digit: the first lookahead rejects input with no letter, the second rejects input with
     * no digit. For example "abc123" matches, "abcdef" fails for lack of a digit, "123456" for
     * lack of a letter, and "a1b2" for being shorter than 6.
     */
    public static Pattern PASSWORD_PATTERN = Pattern.compile("^(?![^a-zA-Z]+$)(?!\\D+$).{6,20}$");

    private Activity activity;

    private IPasswordInputView view;

    private String countryCode;
    private String userName;
    private String email;
    private String region;
    private String verificationCode;

    /**
     * Register success posts 16, which handleMessage answers by opening home; failure posts 17
     * with the error code and message, and an IS_EXISTS code gets its own handling there.
     */
    private IRegisterCallback registerCallback = new IRegisterCallback() {
        @Override
        public void onSuccess(User user) {
            mHandler.sendEmptyMessage(16);
        }

        @Override
        public void onError(String code, String error) {
            Message msg = MessageUtil.getCallFailMessage(17, code, error);
            mHandler.sendMessage(msg);
        }
    };

    /**
     * Login success goes straight to LoginNavigator.openHome without the handler; only failures are
     * posted, as code 18.
     */
    private ILoginCallback loginCallback = new ILoginCallback() {
        @Override
        public void onSuccess(User user) {
            LoginNavigator.openHome(activity);
        }

        @Override
        public void onError(String code, String error) {
            Message msg = MessageUtil.getCallFailMessage(18, code, error);
            mHandler.sendMessage(msg);
        }
    };

    /**
     * Reset success posts 14, which leads either to a password login or to the mode-2 notice;
     * failure posts 15, which is handed straight to the view.
     */
    private IResetPasswordCallback resetPasswordCallback = new IResetPasswordCallback() {
        @Override
        public void onSuccess() {
            mHandler.sendEmptyMessage(14);
        }

        @Override
        public void onError(String code, String error) {
            Message msg = MessageUtil.getCallFailMessage(15, code, error);
            mHandler.sendMessage(msg);
        }
    };

    public PasswordInputPresenter(Activity activity, IPasswordInputView view) {
        this.activity = activity;
        this.view = view;
        this.countryCode = this.view.getCountryCode();
        this.userName = this.view.getUserName();
        // email takes the same getUserName value as userName; resetPassword and loginWithPassword
        // use it for platform 0.
        this.email = this.view.getUserName();
        this.region = this.view.getRegion();
        // These values are read only once, so later changes in the view do not reach the calls
        // that use these fields.
        this.verificationCode = this.view.getVeitificationCode();
    }

    /**
     * 校验密码是否合法
     *
     * @param password
     */
    public boolean isPasswordValid(String password) {
        // A null password throws NullPointerException from matcher instead of returning false.
        Matcher matcher = PASSWORD_PATTERN.matcher(password);
        if (!matcher.matches()) {
            return false;
        }

        return true;
    }

    /**
     * 提交，根据 模式注册账户 或者 重置账户密码
     */
    public void submit() {
        // The check runs before any network call, so an invalid password only shows the rule
        // dialog and sends nothing.
        Matcher matcher = PASSWORD_PATTERN.matcher(view.getPassword());
        if (!matcher.matches()) {
            //弹出提示
            DialogUtil.showMessageDialog((Context) activity, (CharSequence) activity.getString(R.string.modify_password_rule),
                    (DialogInterface.OnClickListener) null);
            return;
        }

        L.i("PasswordInputPresenter", "" + view.getMode());
        // Mode 0 registers; modes 1 and 2 both reset the password and differ only in how
        // handleMessage reacts to reset success. Any other mode does nothing.
        switch (view.getMode()) {
            case 0:
                registerAccount();
                break;
            case 1:
                resetPassword();
                break;
            case 2:
                resetPassword();
                break;
        }
    }

    private void registerAccount() {
        // Both platforms call the same register method with the user name read fresh from the
        // view; platform 0 also reads the country code fresh, while platform 1 uses the one copied
        // in the constructor. Other platform values send nothing.
        switch (view.getPlatform()) {
            case 0:
                TuyaHomeSdk.getUserInstance().registerWithUserName(view.getUserName(), region, view.getCountryCode(), verificationCode, view.getPassword(), registerCallback);
                break;
            case 1:
                TuyaHomeSdk.getUserInstance().registerWithUserName(view.getUserName(), region, countryCode, verificationCode, view.getPassword(), registerCallback);
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 14:
                // In mode 2 a success notice is shown and, once confirmed, the login event service
                // re-logs in if it is found; other modes log in at once with the new password.
                if (view.getMode() == 2) {
                    FamilyDialogUtils.showNoticeDialog(activity, "",
                            activity.getString(R.string.modify_password_success), new FamilyDialogUtils.ConfirmListener() {
                                @Override
                                public void onConfirmClick() {
                                    AbsLoginEventService loginEventService = (AbsLoginEventService) AppContextHolder.getInstance().findService(AbsLoginEventService.class.getName());
                                    if (loginEventService != null) {
                                        loginEventService.reLogin(activity);
                                    }
                                }
                            });
                } else {
                    loginWithPassword();
                }
                break;
            case 15:
                view.modelResult(msg.what, (Result) msg.obj);
                break;
            case 16:
                LoginNavigator.openHome(activity);
                break;
            case 18:
                view.modelResult(msg.what, (Result) msg.obj);
                break;
            case 17:
                // msg.obj is cast to Result, so this case relies on the message built by
                // getCallFailMessage.
                String errorCode = ((Result) msg.obj).getErrorCode();
                if ("IS_EXISTS".equals(errorCode)) {
                    // Platforms other than 1 just report the existing account; platform 1 shows a
                    // dialog whose positive button logs in with the verification code and whose
                    // negative button resets the password to the one entered.
                    if (view.getPlatform() != 1) {
                        view.modelResult(msg.what, (Result) msg.obj);
                    } else {
                        DialogUtil.showConfirmAndCancelDialog(activity, activity.getString(R.string.user_exists),
                                activity.getString(R.string.direct_login), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            loginWithPhoneVerifyCode();
                                        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                                            resetPassword();
                                        }
                                    }
                                });
                    }
                } else {
                    view.modelResult(msg.what, (Result) msg.obj);
                }
                break;
        }

        // Every message, handled or not, is still passed to the base class.
        return super.handleMessage(msg);
    }

    /**
     * 根据验证码登录
     */
    private void loginWithPhoneVerifyCode() {
        // Uses the fields copied in the constructor, so it logs in with the code the view held
        // when the presenter was created.
        TuyaHomeSdk.getUserInstance().loginWithPhone(countryCode, userName, verificationCode, loginCallback);
    }

    /**
     * 重置密码
     */
    private void resetPassword() {
        // Platform 1 resets by phone with userName, platform 0 by email with email; both read the
        // password from the view. Other platforms send nothing, so no message is posted.
        switch (view.getPlatform()) {
            case 1:
                TuyaHomeSdk.getUserInstance().resetPhonePassword(countryCode, userName, verificationCode, view.getPassword(), resetPasswordCallback);
                break;
            case 0:
                TuyaHomeSdk.getUserInstance().resetEmailPassword(countryCode, email, verificationCode, view.getPassword(), resetPasswordCallback);
                break;
        }
    }

    /**
     * 使用密码登录
     */
    private void loginWithPassword() {
        // Platform 1 logs in by phone with userName; every other platform value logs in by email
        // with email.
        if (view.getPlatform() == 1) {

            if (view.getMode() == 1) {
                TuyaHomeSdk.getUserInstance().loginWithPhonePassword(countryCode, userName, view.getPassword(), loginCallback);
            } else {
                TuyaHomeSdk.getUserInstance().loginWithPhonePassword(countryCode, userName, view.getPassword(), loginCallback);
            }
        } else {
            TuyaHomeSdk.getUserInstance().loginWithEmail(countryCode, email, view.getPassword(), loginCallback);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
