/*
 * Stand-in for the QQ SDK's Tencent object. login() opens the QQ app for a result (request 11101),
 * as the SDK does; authorize(openId, token), the call a test or the start makes for the user who
 * agrees, builds the answer QQ hands back, and handleLoginData reads it.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;

public class Tencent {
    public static final int REQUEST_LOGIN = 11101;
    private static String session;

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public boolean isSessionValid() {
        return session != null;
    }

    public void logout(Context context) {
        session = null;
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        activity.startActivityForResult(new Intent("com.tencent.qq.action.LOGIN").putExtra("scope", scope), REQUEST_LOGIN);
    }

    /** The QQ app's answer for the user who agrees to sign in. */
    public static Intent authorize(String openId, String accessToken) {
        return new Intent().putExtra("openid", openId).putExtra("access_token", accessToken);
    }

    public void handleLoginData(Intent data, IUiListener listener) {
        if (data == null || data.getStringExtra("openid") == null) {
            listener.onCancel();
            return;
        }
        session = data.getStringExtra("access_token");
        JSONObject response = new JSONObject();
        response.put("openid", data.getStringExtra("openid"));
        response.put("access_token", session);
        listener.onComplete(response);
    }
}
