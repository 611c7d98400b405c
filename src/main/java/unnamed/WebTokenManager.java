/*
 * Keeps the H5 web token fresh and then drives the whitelist update. loadWebToken uses the stored
 * token if it is younger than the configured expiry; otherwise it fetches a new one through
 * TokenRequester, saves it, and then updates. The token and its save time live in the
 * "h5_container" secure preferences, which H5HeaderProvider reads to build headers.
 * updateWhitelist asks the whitelist component whether it needs an update and then loads headers
 * into the web view or requests a new list.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.tangram.api.TuyaConfig;
import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.LifecycleEventListener;
import com.tuyasmart.stencil.utils.SecuritySharePreferencesUtil;

import java.util.Map;

public class WebTokenManager implements LifecycleEventListener {
    private SecuritySharePreferencesUtil prefs;
    /**
     * Created lazily; creating it is also when this manager registers as a lifecycle listener, so
     * the registration happens once per manager.
     */
    private TokenRequester tokenService;

    public WebTokenManager() {
        prefs = new SecuritySharePreferencesUtil(AppContextHolder.getAppContext(), "h5_container");
    }

    public void loadWebToken(final BridgeContext host) {
        if (isTokenValid()) {
            updateWhitelist(host);
        } else {
            if (tokenService == null) {
                tokenService = new TokenRequester();
                // Registration lets onHostDestroy release the requester when the host goes away.
                host.addLifecycleListener(this);
            }
            tokenService.requestWebToken(new Business.ResultListener<JSONObject>() {
                public void onFailure(BusinessResponse response, JSONObject result, String apiName) {
                    handleFailure(response, result, apiName);
                }

                public void onSuccess(BusinessResponse response, JSONObject result, String apiName) {
                    handleSuccess(response, result, apiName);
                }

                public void handleFailure(BusinessResponse response, JSONObject result, String apiName) {
                    // A failure only shows the API name as a toast; the whitelist is not updated.
                    ToastUtils.showToast(host, apiName);
                }

                public void handleSuccess(BusinessResponse response, JSONObject result, String apiName) {
                    // A missing result or host skips both the save and the update.
                    if (result != null && host != null) {
                        String token = result.getString("token");
                        WebTokenManager.this.saveToken(token);
                        WebTokenManager.this.updateWhitelist(host);
                    }
                }
            });
        }
    }

    private void updateWhitelist(BridgeContext host) {
        // Built after saveToken, so the tuya-token header carries the newly saved token.
        Map<String, String> headers = H5HeaderProvider.getH5Headers();
        // The dispatch result is read as a Boolean: true loads the headers into the web view,
        // false requests the list with (true, headers), and null does nothing.
        Object updateNeeded = host.getNativeComponents().dispatch(R.id.whitelist_component, R.id.whitelist_update_list_action, null);
        if (updateNeeded != null) {
            if (((Boolean) updateNeeded).booleanValue()) {
                host.getNativeComponents().dispatch(R.id.webview_component, R.id.webview_load_header_action, headers);
            } else {
                host.getNativeComponents().dispatch(R.id.whitelist_component, R.id.whitelist_request_list_action, new Object[]{true, headers});
            }
        }
    }

    private void saveToken(String token) {
        if (!TextUtils.isEmpty(token)) {
            this.prefs.putStringValue("web_token_key", token);
            // The save time is stored under the token string itself, so each new token gets its
            // own timestamp entry for isTokenValid to read.
            this.prefs.putLongValue(token, System.currentTimeMillis());
        }
    }

    private boolean isTokenValid() {
        String token = this.prefs.getStringValue("web_token_key", "");
        // The expiry is in seconds from the config, 900 by default, so 900 × 1000 = 900000 ms, or
        // 15 minutes. A token with no saved time reads 0 and counts as expired.
        if (TextUtils.isEmpty(token) || System.currentTimeMillis() - this.prefs.getLongValue(token, 0) >= TuyaConfig.path("tuyaclient:hybrid:config").valueLong("tokenExpireTime", 900) * 1000) {
            return false;
        }
        return true;
    }

    public void onHostResume() {
    }

    public void onHostPause() {
    }

    public void onHostStop() {
    }

    /**
     * Releases the requester when the host is destroyed; nothing happens if no token was ever
     * requested.
     */
    public void onHostDestroy() {
        if (this.tokenService != null) {
            this.tokenService.onDestroy();
        }
    }
}
