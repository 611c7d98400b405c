/*
 * Cancels the signed-in account when a web page asks through a JavaScript bridge, then logs the
 * app out and opens a login page. The logoff method calls cancelAccount, and its callback answers
 * the page with a JSON string. That string is an ErrorResponseData on failure or a ResponseData
 * with success set. Only after a successful cancel does logoutLocally run. logoutLocally starts a
 * server logout whose result is only reported as an analytics event, closes other activities,
 * clears local login state, routes to a login page and finishes the hosting activity.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.jsbridge.data.ErrorResponseData;
import com.tuya.smart.jsbridge.data.ResponseData;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuyasmart.stencil.app.Constant;
import com.tuyasmart.stencil.utils.LoginHelper;
import com.tuyasmart.stencil.utils.UmengHelper;

import java.util.HashMap;

import wendu.dsbridge.CompletionHandler;

/**
 * use dsbridge to terminate the account
 */
public class AccountLogoffBridge {

    /**
     * Used for analytics events, config loading, routing, and the final finish() in logoutLocally.
     */
    private final Activity activity;

    public AccountLogoffBridge(Activity activity) {
        this.activity = activity;
    }

    /**
     * Called from the web page through the JS bridge. The handler hears the outcome; on error the
     * account stays logged in locally.
     */
    @JavascriptInterface
    public void logoff(Object msg, final CompletionHandler<String> handler) {
        // The msg argument is never read, so any value from the page starts the same cancel
        // request.
        TuyaHomeSdk.getUserInstance().cancelAccount(new IResultCallback() {
            @SuppressLint("LongLogTag")
            @Override
            public void onError(String errorCode, String errorMsg) {
                Log.i("TerminateHybridBrowserPresenter", "errorMsg is: " + errorMsg);
                ErrorResponseData error = new ErrorResponseData();
                // The SDK's own errorCode is dropped; the page always gets REQUEST_SERVER_FAIL
                // with the SDK's message.
                error.setErrorCode(ErrorResponseData.REQUEST_SERVER_FAIL);
                error.setErrorMsg(errorMsg);
                handler.complete(JSON.toJSONString(error));
            }

            @Override
            public void onSuccess() {
                ResponseData done = new ResponseData();
                done.setSuccess(true);
                // The page gets its answer before logoutLocally finishes the activity that hosts
                // it.
                handler.complete(JSON.toJSONString(done));
                logoutLocally();
            }
        });
    }

    private void logoutLocally() {
        // Only analytics depend on this callback; the steps below run at once and do not wait for
        // the server logout.
        LoginHelper.logoutServer(new ILogoutCallback() {
            @Override
            public void onSuccess() {
                HashMap<String, String> map = new HashMap<>();
                map.put("logout", "1");
                UmengHelper.event(activity, "setting_logout", map);
            }

            @Override
            public void onError(String code, String error) {
                HashMap<String, String> map = new HashMap<>();
                map.put("logout", "0");
                map.put("msg", error);
                UmengHelper.event(activity, "setting_logout", map);
            }
        });
        Constant.finishOtherActivity();
        LoginHelper.onLogout(TuyaSdk.getApplication());
        // The login route is picked by style, as SettingPresenter picks it.
        MistConfigManager configManager = MistConfigManager.getInstance();
        // When no config is loaded yet, the default style1 file is loaded so getConfig() below has
        // a value.
        if (!configManager.isInitialized()) {
            configManager.init(activity, "mist_style1_config.json");
        }
        String styleName = configManager.getConfig().getStyleName();
        String url;
        // For example "style2" or "family" gives "login_registerstyle1", while null, "" or
        // "style0" gives "login_register".
        if (!TextUtils.isEmpty(styleName) && ("style1".equals(styleName) || "style2".equals(styleName) || "family".equals(styleName))) {
            url = "login_registerstyle1";
        } else {
            url = "login_register";
        }
        UrlRouter.execute(new RouteRequest(activity, url));
        activity.finish();
    }
}
