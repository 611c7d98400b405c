/*
 * Checks a verification code, then either routes to the password page or ends the flow, with
 * VerificationCodeInputPresenter doing the requests. onCreate unpacks the serialized map "obj" and
 * reads the mode from it. Every getter the presenter calls reads that map, except getValidateCode,
 * which reads the input field. The presenter drives the send button through
 * disableGetValidateCode, setCountdown and enableGetValidateCode, and answers through modelResult.
 */
package com.tuya.smart.login.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.view.IVertificationInputView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import unnamed.ToastUtils;
import unnamed.VerificationCodeInputPresenter;

/**
 * The code page (also route "change_password"). The extra "obj" holds username, countryCode, mode,
 * isPhoneType, title and, for a register, region. Modes: 0 register (the register page sent the
 * code), 1 reset a forgotten password, 2 change the password, 3 log in with the code. A checked code
 * goes on to the password page; a code log-in ends at home.
 */
public class VerificationCodeActivity extends BaseActivity implements IVertificationInputView, View.OnClickListener {
    private VerificationCodeInputPresenter presenter;
    private Map<String, Serializable> obj;
    private EditText code;
    private Button send;
    private int mode;

    /**
     * userName must not be null, since contains is called on it. An address with "@" is marked as
     * e-mail, and any other as a phone number.
     */
    public static void open(Activity activity, int mode, String countryCode, String userName, String region) {
        HashMap<String, Serializable> obj = new HashMap<>();
        obj.put("username", userName);
        obj.put("countryCode", countryCode);
        obj.put("mode", mode);
        obj.put("isPhoneType", !userName.contains("@"));
        obj.put("title", activity.getString(R.string.ty_input_validate_code));
        obj.put("region", region);
        activity.startActivity(new Intent(activity, VerificationCodeActivity.class).putExtra("obj", obj));
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_code);
        obj = (Map<String, Serializable>) getIntent().getSerializableExtra("obj");
        // The mode is unboxed, so the map must carry an Integer under "mode" for the page to
        // start.
        mode = (Integer) obj.get("mode");
        ((TextView) findViewById(R.id.code_title)).setText((String) obj.get("title"));
        code = (EditText) findViewById(R.id.code_input);
        send = (Button) findViewById(R.id.code_send);
        send.setOnClickListener(this);
        findViewById(R.id.code_next).setOnClickListener(this);
        presenter = new VerificationCodeInputPresenter(this, this);
        // Mode 0 comes from the register page, which has already sent the code, so only modes 1 to
        // 3 request one here.
        if (mode != 0) {
            sendCode();
        }
    }

    private void sendCode() {
        // A code log-in asks through requestValidateCode, while modes 0, 1 and 2 use
        // requestCodeAgain.
        if (mode == 3) {
            presenter.requestValidateCode();
        } else {
            // Type 1 is a register code, 3 a password reset code.
            presenter.requestCodeAgain(getCountryCode(), getUserName(), mode == 0 ? 1 : 3);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.code_send) {
            sendCode();
        } else if (TextUtils.isEmpty(getValidateCode())) {
            ToastUtils.showToast(this, R.string.login_code_empty);
        } else if (mode == 3 && getPlatform() == 1) {
            presenter.loginByPhoneCode();
        } else if (mode == 3) {
            presenter.login(getCountryCode(), getUserName(), getValidateCode());
        } else if (mode == 0) {
            presenter.verifyRegisterCode(getCountryCode(), getUserName(), (String) obj.get("region"), getValidateCode(), 1);
        } else {
            // Modes 1 and 2 both verify with type 3 and an empty region.
            presenter.verifyResetCode(getCountryCode(), getUserName(), "", getValidateCode(), 3);
        }
    }

    @Override
    public String getUserName() {
        return (String) obj.get("username");
    }

    @Override
    public String getCountryCode() {
        return (String) obj.get("countryCode");
    }

    @Override
    public int getPlatform() {
        // A missing or non-Boolean value counts as e-mail (0).
        return Boolean.TRUE.equals(obj.get("isPhoneType")) ? 1 : 0;
    }

    @Override
    public String getValidateCode() {
        return code.getText().toString().trim();
    }

    @Override
    public void modelResult(int what, Result result) {
        // Hands on the mode and the entered code, so the password page can finish the register,
        // reset or change this code was checked for.
        if (what == 18) {
            PasswordInputActivity.open(this, mode, getPlatform(), getCountryCode(), getUserName(),
                    (String) obj.get("region"), getValidateCode());
        } else if (what == 20) {
            // what 20 closes the page without a toast; any other value with a non-null result
            // shows its error.
            finish();
        } else if (result != null) {
            ToastUtils.showToast(this, result.getError());
        }
    }

    @Override
    public void disableGetValidateCode() {
        send.setEnabled(false);
    }

    @Override
    public void enableGetValidateCode() {
        send.setEnabled(true);
        send.setText(R.string.login_get_code);
    }

    @Override
    public void setCountdown(int seconds) {
        send.setText(getString(R.string.login_countdown, seconds));
    }

    @Override
    public void checkValidateCode() {
        // Keeps the next button usable only while the trimmed code is non-empty.
        findViewById(R.id.code_next).setEnabled(!TextUtils.isEmpty(getValidateCode()));
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    protected String getPageName() {
        return "VerificationCodeActivity";
    }
}
