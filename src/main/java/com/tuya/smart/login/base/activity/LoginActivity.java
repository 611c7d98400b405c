/*
 * Runs the login screen. onCreate fills in the country from CountryUtils and sends all seven
 * buttons to onClick, which dispatches by view id. Password log-in goes to the user SDK and opens
 * home on success. WeChat and QQ log-ins go through ThirdPartyLogin, whose outcome comes back as
 * messages to handleMessage through the SafeHandler. countryCode is the shared state read by both
 * log-ins and by the code page; it is set at start and again when the country picker returns with
 * request code 1.
 */
package com.tuya.smart.login.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.bean.CountryData;
import com.tuya.smart.login.base.utils.CountryUtils;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import unnamed.LoginNavigator;
import unnamed.ThirdPartyLogin;
import unnamed.ToastUtils;

/**
 * The login page (routes "login_register" and "login_registerstyle1"): log in with an account and its
 * password, or go on to a code log-in, a password reset, the register page, WeChat or QQ. An account
 * with "@" is an e-mail address, any other a phone number.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {
    private TextView country;
    private EditText account;
    private EditText password;
    /**
     * This is set only by setCountry, so the label and the code sent to log-in and to the code
     * page stay in step.
     */
    private String countryCode;
    private SafeHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_login);
        country = (TextView) findViewById(R.id.login_country);
        account = (EditText) findViewById(R.id.login_account);
        password = (EditText) findViewById(R.id.login_password);
        CountryData data = CountryUtils.getCountryData(this);
        setCountry(data.getCountryName(), data.getCountryCode());
        int[] buttons = {R.id.login_country, R.id.login_submit, R.id.login_code, R.id.login_forget,
                R.id.login_register, R.id.login_wechat, R.id.login_qq};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }
        // thirdPartyLogin passes this handler, so third-party results arrive in handleMessage on
        // this activity.
        handler = new SafeHandler(this);
    }

    private void setCountry(String name, String code) {
        countryCode = code;
        country.setText(name + " +" + code);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        String name = account.getText().toString().trim();
        // The order matters here. Country, register, WeChat and QQ need no account, so they are
        // tested before the empty-account check. Submit, code and forget all stop at that check
        // with a toast when the trimmed account is blank.
        if (id == R.id.login_country) {
            startActivityForResult(new Intent(this, CountryListActivity.class), 1);
        } else if (id == R.id.login_register) {
            startActivity(new Intent(this, RegisterActivity.class));
        } else if (id == R.id.login_wechat) {
            thirdPartyLogin().requestWechatAuth(getString(R.string.login_wechat_app_id));
        } else if (id == R.id.login_qq) {
            thirdPartyLogin().requestQqAuth(getString(R.string.login_qq_app_id));
        } else if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast(this, R.string.login_account_empty);
        } else if (id == R.id.login_submit) {
            login(name, password.getText().toString());
        } else {
            // Only login_code and login_forget reach this branch; login_code passes 3 and
            // login_forget passes 1, and both pass the entered account and the current
            // countryCode.
            VerificationCodeActivity.open(this, id == R.id.login_code ? 3 : 1, countryCode, name, "");
        }
    }

    private void login(String name, String passwd) {
        // An empty password is rejected before any SDK call. Unlike the account, the password is
        // not trimmed, so a password of spaces passes this check.
        if (TextUtils.isEmpty(passwd)) {
            ToastUtils.showToast(this, R.string.login_password_empty);
            return;
        }
        ILoginCallback callback = new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                LoginNavigator.openHome(LoginActivity.this);
            }

            @Override
            public void onError(String code, String error) {
                ToastUtils.showToast(LoginActivity.this, error);
            }
        };
        if (name.contains("@")) {
            TuyaHomeSdk.getUserInstance().loginWithEmail(countryCode, name, passwd, callback);
        } else {
            TuyaHomeSdk.getUserInstance().loginWithPhonePassword(countryCode, name, passwd, callback);
        }
    }

    private ThirdPartyLogin thirdPartyLogin() {
        // Each call asks getInstance again with this activity and the same handler, rather than
        // keeping the result in a field.
        return ThirdPartyLogin.getInstance(this, this, handler);
    }

    /** ThirdPartyLogin's results: 103 logged in, 102 failed (text in obj), 101 aborted. */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 103) {
            LoginNavigator.openHome(this);
        } else if (msg.what == 102) {
            if (!TextUtils.isEmpty((String) msg.obj)) {
                ToastUtils.showToast(this, (String) msg.obj);
            }
        }
        // This returns true for every message, so other codes, such as 101 (aborted), are consumed
        // with no feedback.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the country picker started in onClick. The data is read only on
        // RESULT_OK, so a cancelled pick keeps the current country and code.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setCountry(data.getStringExtra("COUNTRY_NAME"), data.getStringExtra("PHONE_CODE"));
        } else if (requestCode == 11101) {
            // 11101 is the QQ sign-in request.
            thirdPartyLogin().handleQqActivityResult(data);
        }
    }

    @Override
    protected void onDestroy() {
        // The third-party log-in is released before the activity is torn down by super.onDestroy.
        thirdPartyLogin().release();
        super.onDestroy();
    }

    @Override
    protected String getPageName() {
        return "LoginActivity";
    }
}
