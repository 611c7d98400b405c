/*
 * Stand-in for the WeChat SDK: the API object talks to the WeChat app stand-in (WeChatApp), and
 * handleIntent reads the sign-in answer that WeChat delivers to the app's entry activity.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;

/**
 * Makes an API object that accepts only sign-in requests and reads every answer as a sign-in
 * answer, where the WeChat SDK handles other kinds too; context and checkSignature go unused.
 */
public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            private boolean registered;

            public boolean isWXAppInstalled() {
                return WeChatApp.installed;
            }

            public boolean registerApp(String id) {
                registered = WeChatApp.installed && !TextUtils.isEmpty(id);
                return registered;
            }

            public boolean sendReq(BaseReq req) {
                if (!registered || !(req instanceof SendAuth.Req)) {
                    return false;
                }
                WeChatApp.request = (SendAuth.Req) req;
                return true;
            }

            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (!intent.hasExtra(WeChatApp.EXTRA_ERR_CODE)) {
                    return false;
                }
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = intent.getIntExtra(WeChatApp.EXTRA_ERR_CODE, -1);
                resp.code = intent.getStringExtra(WeChatApp.EXTRA_CODE);
                resp.state = intent.getStringExtra(WeChatApp.EXTRA_STATE);
                resp.transaction = intent.getStringExtra(WeChatApp.EXTRA_TRANSACTION);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
