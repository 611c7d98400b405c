package com.tuya.smart.app.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.login.R;

import unnamed.ThirdPartyLogin;

/**
 * WeChat's entry into the app ("<package>.wxapi.WXEntryActivity"): WeChat starts it with its answer to
 * a sign-in request, and the auth code goes on to ThirdPartyLogin, which finishes this page.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent returns false when the intent is not a WeChat answer; nothing else would
        // close the page then.
        if (!WXAPIFactory.createWXAPI(this, getString(R.string.login_wechat_app_id), true).handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // WeChat requests are not handled here, so the page just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // The code stays null unless this is a sign-in answer with errCode 0, so a cancel or
        // denial still reaches ThirdPartyLogin.
        String code = resp instanceof SendAuth.Resp && resp.errCode == 0 ? ((SendAuth.Resp) resp).code : null;
        ThirdPartyLogin.getInstance(this, this, new SafeHandler()).loginWithWechat(this, code);
    }
}
