/*
 * Native component that maps web view action ids to calls on the bridge's WebViewController: show,
 * hide, load a URL, history queries, history moves and loading headers. NativeComponentRegistry
 * finds it by getComponentId and calls handleAction.
 */
package unnamed;

import android.text.TextUtils;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.component.INativeComponent;

import java.util.Map;

public class WebViewComponent implements INativeComponent {
    @Override
    public Object handleAction(BridgeContext jsBridge, int actionId, Object data) {
        if (actionId == R.id.webview_shwow_action) {
            showWebView(jsBridge);
        } else if (actionId == R.id.webview_hide_action) {
            hideWebView(jsBridge);
        } else if (actionId == R.id.webview_load_url_action) {
            loadUrl(jsBridge, (String) data);
        } else if (actionId == R.id.webview_can_forward_action) {
            return canGoForward(jsBridge);
        } else if (actionId == R.id.webview_can_go_back_action) {
            return canGoBack(jsBridge);
        } else if (actionId == R.id.webview_go_page_action) {
            return goPage(jsBridge, (int) data);
        } else if (actionId == R.id.webview_load_header_action) {
            loadHeaders(jsBridge, (Map<String, String>) data);
        }
        return null;
    }

    /**
     * Each helper skips its work when the bridge is null but assumes the bridge has a presenter
     * attached.
     */
    public void showWebView(BridgeContext jsBridge) {
        if (jsBridge != null) {
            jsBridge.getPresenter().showWebView();
        }
    }

    public void hideWebView(BridgeContext jsBridge) {
        if (jsBridge != null) {
            jsBridge.getPresenter().hideWebView();
        }
    }

    public void loadUrl(BridgeContext jsBridge, String url) {
        // Empty or null URLs are ignored; otherwise the presenter decides whether extra headers
        // are added.
        if (jsBridge != null && !TextUtils.isEmpty(url)) {
            jsBridge.getPresenter().loadDefaultUrl(url);
        }
    }

    public boolean canGoForward(BridgeContext jsBridge) {
        if (jsBridge != null) {
            return jsBridge.getPresenter().canGoForward();
        }
        return false;
    }

    public boolean canGoBack(BridgeContext jsBridge) {
        if (jsBridge != null) {
            return jsBridge.getPresenter().canGoBack();
        }
        return false;
    }

    /**
     * steps is relative: -1 goes back one page and 1 forward one; false means the move was out of
     * range or there was no bridge.
     */
    public boolean goPage(BridgeContext jsBridge, int steps) {
        if (jsBridge != null) {
            return jsBridge.getPresenter().goBackOrForward(steps);
        }
        return false;
    }

    public void loadHeaders(BridgeContext jsBridge, Map<String, String> headers) {
        if (jsBridge != null) {
            jsBridge.getPresenter().loadWithHeaders(headers);
        }
    }

    @Override
    public int getComponentId() {
        return R.id.webview_component;
    }

}
