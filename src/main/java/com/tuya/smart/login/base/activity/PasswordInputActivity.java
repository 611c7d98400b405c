/*
 * Collects the new password once the code page has checked the code, and leaves the request to
 * PasswordInputPresenter. The static open method packs mode, platform, country code, user name,
 * region and code into intent extras. The view getters read those extras back each time the
 * presenter asks, and getPassword reads the field's current text. The page itself only shows each
 * model result's error as a toast.
 */
package com.tuya.smart.login.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.view.IPasswordInputView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import unnamed.PasswordInputPresenter;
import unnamed.ToastUtils;

/**
 * The password page after a checked code: mode 0 registers, 1 resets a forgotten password and logs
 * in, 2 changes the password and logs in again.
 */
public class PasswordInputActivity extends BaseActivity implements IPasswordInputView {
    private PasswordInputPresenter presenter;
    private EditText password;

    /**
     * Every extra written here is read back under the same key by a getter below, so renaming a
     * key means changing both sides.
     */
    public static void open(Activity activity, int mode, int platform, String countryCode, String userName, String region, String code) {
        activity.startActivity(new Intent(activity, PasswordInputActivity.class).putExtra("mode", mode)
                .putExtra("platform", platform).putExtra("countryCode", countryCode).putExtra("userName", userName)
                .putExtra("region", region).putExtra("code", code));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_password);
        password = (EditText) findViewById(R.id.password_input);
        presenter = new PasswordInputPresenter(this, this);
        findViewById(R.id.password_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.submit();
            }
        });
    }

    @Override
    public String getCountryCode() {
        return getIntent().getStringExtra("countryCode");
    }

    @Override
    public String getUserName() {
        return getIntent().getStringExtra("userName");
    }

    @Override
    public String getRegion() {
        return getIntent().getStringExtra("region");
    }

    @Override
    public String getVeitificationCode() {
        return getIntent().getStringExtra("code");
    }

    @Override
    public String getPassword() {
        return password.getText().toString();
    }

    @Override
    public int getMode() {
        // Without a "mode" extra the page acts as a register (0).
        return getIntent().getIntExtra("mode", 0);
    }

    @Override
    public int getPlatform() {
        // Without a "platform" extra the account is treated as a phone number (1).
        return getIntent().getIntExtra("platform", 1);
    }

    @Override
    public void modelResult(int what, Result result) {
        // Every what value is handled alike: only the error text is shown, and the page stays
        // open.
        ToastUtils.showToast(this, result.getError());
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the activity itself is torn down.
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    protected String getPageName() {
        return "PasswordInputActivity";
    }
}
