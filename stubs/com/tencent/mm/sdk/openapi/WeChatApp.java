/*
 * Stand-in for the WeChat app on the phone. It keeps the last sign-in request; authorize(code), the
 * call a test or the start makes for the user who agrees, answers it the way WeChat does: by starting
 * the app's "<package>.wxapi.WXEntryActivity" with the auth code.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WeChatApp {
    static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    static final String EXTRA_CODE = "_wxapi_sendauth_resp_token";
    static final String EXTRA_STATE = "_wxapi_sendauth_resp_state";
    static final String EXTRA_TRANSACTION = "_wxapi_baseresp_transaction";

    public static boolean installed = true;
    static SendAuth.Req request;

    /** The user agrees to sign in: the pending request is answered with the code; null if none is pending. */
    public static Intent authorize(Context context, String code) {
        if (request == null) {
            return null;
        }
        Intent intent = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(EXTRA_ERR_CODE, 0)
                .putExtra(EXTRA_CODE, code)
                .putExtra(EXTRA_STATE, request.state)
                .putExtra(EXTRA_TRANSACTION, request.transaction);
        request = null;
        context.startActivity(intent);
        return intent;
    }
}
