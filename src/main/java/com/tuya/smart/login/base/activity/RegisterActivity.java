/*
 * Gathers the country, server region and account for a new registration, leaving lookups and
 * requests to RegisterPresenter. The view callbacks setCountryInfo and showRegin store countryCode
 * and region in fields. The send button uses those fields with the trimmed account. A model result
 * with what 12 then opens the code page in mode 0 with the same values.
 */
package com.tuya.smart.login.base.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.user.bean.Region;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.view.IRegisterView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import unnamed.RegisterPresenter;
import unnamed.ToastUtils;

/**
 * The register page: country (country list, request 1), server region (region list, request 2), the
 * phone number or e-mail address, then the code is sent and the code page takes over.
 */
public class RegisterActivity extends BaseActivity implements IRegisterView, View.OnClickListener {
    private RegisterPresenter presenter;
    private TextView country;
    private TextView server;
    private EditText account;
    private String countryCode;
    /**
     * Stays "" until a server is picked, so a code can be sent with no region.
     */
    private String region = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_register);
        country = (TextView) findViewById(R.id.register_country);
        server = (TextView) findViewById(R.id.register_server);
        account = (EditText) findViewById(R.id.register_account);
        // All five views share this activity as listener, and onClick tells them apart by id.
        int[] buttons = {R.id.register_country, R.id.register_server, R.id.register_send, R.id.register_agreement, R.id.register_privacy};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }
        presenter = new RegisterPresenter(this, this);
        presenter.loadCountryInfo();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.register_country) {
            presenter.openCountryList();
        } else if (id == R.id.register_server) {
            // Asks for the regions of the current country under request code 2; the answer reaches
            // the presenter through onActivityResult.
            startActivityForResult(new Intent(this, ServerListActivity.class).putExtra("countryCode", countryCode), 2);
        } else if (id == R.id.register_agreement) {
            presenter.loadServiceAgreement();
        } else if (id == R.id.register_privacy) {
            presenter.loadPrivacyPolicy();
        } else if (TextUtils.isEmpty(getUserName())) {
            ToastUtils.showToast(this, R.string.login_account_empty);
        } else {
            // Type 1 asks for a register code.
            presenter.sendRegisterCode(countryCode, getUserName(), region, 1);
        }
    }

    private String getUserName() {
        return account.getText().toString().trim();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is not filtered here: the presenter receives every request code, result code
        // and intent.
        presenter.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setCountryInfo(String countryName, String countryCode, String flagUrl, boolean init) {
        // flagUrl and init are ignored. For name Canada and code 1 the label reads "Canada +1".
        this.countryCode = countryCode;
        country.setText(countryName + " +" + countryCode);
    }

    @Override
    public void showRegin(Region.Server server) {
        // The region is kept for the code request and for the code page, while the label shows the
        // server's name.
        region = server.getRegion();
        this.server.setText(server.getName());
    }

    @Override
    public String getCountryCode() {
        return countryCode;
    }

    @Override
    public void onServiceResult(boolean success, String error, String url, int type) {
        if (success) {
            // On success the url opens in whatever app handles ACTION_VIEW; type is ignored either
            // way.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } else {
            ToastUtils.showToast(this, error);
        }
    }

    @Override
    public void modelResult(int what, Result result) {
        if (what == 12) {
            // Passes the same country code, trimmed account and region that the code was sent
            // with.
            VerificationCodeActivity.open(this, 0, countryCode, getUserName(), region);
        } else {
            ToastUtils.showToast(this, result.getError());
        }
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    protected String getPageName() {
        return "RegisterActivity";
    }
}
