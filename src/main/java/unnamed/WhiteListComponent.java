/*
 * Native component that fetches a domain whitelist over the network, caches it in a key-value
 * store under the "whiteList" file and "domainWhiteList" key, and reports whether the cached list
 * loads through DomainWhitelist. The first fetch creates the request object and registers this
 * component for lifecycle events, so host destroy releases it. A static flag shared by all
 * instances records that a response carried the whitelist key. With refresh set, the page reloads
 * with the given headers after success or failure.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.LifecycleEventListener;
import com.tuya.smart.jsbridge.base.component.INativeComponent;

import java.util.Map;

public class WhiteListComponent implements LifecycleEventListener, INativeComponent {

    /**
     * Static, so it is shared by every instance. It is set true by a success response containing
     * the key, and nothing here sets it back to false.
     */
    public static boolean whiteListLoaded = false;

    WhiteListBusiness business;

    @Override
    public Object handleAction(BridgeContext jsBridge, int actionId, Object data) {
        if (actionId == R.id.whitelist_request_list_action) {
            if (data != null) {
                // data must be an Object[] of exactly two entries: a Boolean refresh flag and a
                // header map. Other lengths are ignored, and wrong element types throw
                // ClassCastException.
                Object[] params = (Object[]) data;
                if (params.length == 2) {
                    fetchWhiteList(jsBridge, (boolean) params[0], (Map<String, String>) params[1]);
                }
            }
        } else if (actionId == R.id.whitelist_update_list_action) {
            // The non-short-circuit & makes the cached list load on every call, even when the flag
            // is false. The result is true only when both the load succeeds and the flag is set.
            return isWhiteListCached(jsBridge) & whiteListLoaded;
        }
        return null;
    }

    public void fetchWhiteList(final BridgeContext context, final boolean refresh,final Map<String, String> headers) {
        // The request object and lifecycle registration are created once; later fetches reuse
        // them, so this component is added as a listener only once.
        if (business == null) {
            business = new WhiteListBusiness();
            context.addLifecycleListener(this);
        }

        business.requestWhiteList(new Business.ResultListener() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Object result, String apiName) {
                handleFailure(bizResponse, (JSONObject) result, apiName);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Object result, String apiName) {
                handleSuccess(bizResponse, (JSONObject) result, apiName);
            }

            // The result is treated as a non-null JSONObject. A non-empty whitelist is written
            // when nothing is cached or it differs from the cache, then reloaded into
            // DomainWhitelist before any page refresh, so the refreshed page sees the new list.
            public void handleSuccess(BusinessResponse bizResponse, JSONObject result, String apiName) {
                if (result.containsKey("domainWhiteList")) {
                    String data = result.getString("domainWhiteList");
                    if (!TextUtils.isEmpty(data)) {
                        KeyValueStore spBridge = new KeyValueStore(context, "whiteList");
                        String pastCache = spBridge.get("domainWhiteList", "");
                        if (pastCache.isEmpty()) {
                            spBridge.put("domainWhiteList", data);
                        } else if (!pastCache.equals(data)) {
                            spBridge.put("domainWhiteList", data);
                        }

                        isWhiteListCached(context);
                        if (refresh) {
                            context.getPresenter().loadWithHeaders(headers);
                        }
                    }
                    // Set whenever the key is present, even if its value was empty and nothing was
                    // stored.
                    whiteListLoaded = true;
                }
            }

            public void handleFailure(BusinessResponse bizResponse, JSONObject result, String apiName) {
                // On failure the page still reloads when refresh was requested, using whatever
                // whitelist is cached.
                if (refresh) {
                    context.getPresenter().loadWithHeaders(headers);
                }
            }
        });
    }

    public boolean isWhiteListCached(BridgeContext context) {
        return DomainWhitelist.loadDomains(context, "whiteList", "domainWhiteList");
    }

    @Override
    public int getComponentId() {
        return R.id.whitelist_component;
    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    /**
     * Releases the request object when the host is destroyed; the other lifecycle callbacks do
     * nothing.
     */
    @Override
    public void onHostDestroy() {
        if (business != null) {
            business.onDestroy();
        }
    }

    @Override
    public void onHostStop() {

    }
}
