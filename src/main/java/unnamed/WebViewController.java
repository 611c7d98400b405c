/*
 * Drives a web page and its toolbar from a Builder: the Builder holds the views, flags and values
 * parsed from the URL's query, and the controller reads it for toolbar setup, title, color,
 * visibility, history moves and loading. Loads with headers go through loadUrl, which sets cookies
 * for the builder URL's host and adds Referer and extra-info headers. As a lifecycle listener it
 * forwards resume, pause and destroy to the web view. injectHeaders either starts a token fetch or
 * sends static headers to the web view component, which calls back into loadWithHeaders.
 */
package unnamed;

import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebBackForwardList;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.base.R;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.jsbridge.base.LifecycleEventListener;
import com.tuya.smart.jsbridge.base.URLInterceptor;
import com.tuya.smart.jsbridge.view.TuyaWebview;
import com.tuya.smart.jsbridge.view.WebErrorView;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class WebViewController implements LifecycleEventListener {
    /**
     * All views and settings are read from this builder on each use; referer is the only other
     * state.
     */
    private Builder builder;
    /**
     * Sent as the Referer header on every loadUrl; stays empty until setReferer is called.
     */
    private String referer = "";

    public WebViewController(Builder builder, String title, String url) {
        this.builder = builder;
    }

    @Override
    public void onHostResume() {
        builder.getWebView().onResume();
    }

    @Override
    public void onHostPause() {
        builder.getWebView().onPause();
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    @Override
    public void onHostDestroy() {
        builder.getWebView().destroy();
    }

    /**
     * Stop is ignored here; only resume, pause and destroy reach the web view.
     */
    @Override
    public void onHostStop() {
    }

    /**
     * Reloads the builder's configured URL, not whatever page is currently shown.
     */
    public void loadWithHeaders(Map<String, String> headers) {
        loadUrl(builder.getUrl(), headers);
    }

    /**
     * Cookies are set on the host of the builder's URL, not of the url argument, so loading a
     * different host does not give that host these cookies.
     */
    public void loadUrl(String url , Map<String, String> headers) {
        // The region-code and phone-code cookies are set only when a user is signed in; the region
        // cookie also needs the user's domain.
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user != null) {
            if (user.getDomain() != null) {
                addCookie("tuya-area-code=" + user.getDomain().getRegionCode());
            }
            addCookie("countryCode=" + user.getPhoneCode());
        }

        // The token cookie value is taken from the given headers. Without headers, a new map is
        // used so that Referer and extra-info are still sent.
        if (headers != null) {
            addCookie("tuya-token=" + headers.get("tuya-token"));
        } else {
            headers = new HashMap<>();
        }
        // These entries are put into the caller's map when one was passed, so that map is changed
        // by this call.
        headers.put("Referer", referer);
        headers.put("tuya-extra-info", JSON.toJSONString(RequestInfoUtil.buildAppInfo(null)));
        builder.getWebView().loadUrl(url, headers);
    }

    public void setupToolbar() {
        // isNavVisible lets the URL's hide-nav parameter override the builder's hideNavigation
        // setting.
        if (builder.isNavVisible()) {
            showToolbar();
        } else {
            hideToolbar();
        }

        if (builder.isShowBackIcon()) {
            builder.getToolbar().setNavigationIcon(R.drawable.tysmart_back);
        }

        // The title and color come from the URL's query parameters when present, otherwise from
        // the builder; empty values leave the toolbar unchanged.
        setTitle(builder.getTitleText());
        setToolbarColor(builder.getNavColor());
    }

    /**
     * Returns without setting anything when the builder URL is empty, the cookie is empty, or the
     * builder URL cannot be parsed. The cookie is registered for the host name only.
     */
    private void addCookie(String cookie) {
        if (TextUtils.isEmpty(builder.getUrl())) {
            return;
        }

        if (TextUtils.isEmpty(cookie)) {
            return;
        }
        URL url = null;
        try {
            url = new URL(builder.getUrl());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (url == null) {
            return;
        }
        String hostName = url.getHost();
        CookieManager cookies = CookieManager.getInstance();

        cookies.setCookie(hostName, cookie);
    }

    public void setTitle(String title) {
        // Null or empty titles are ignored. A view with id toolbar_title inside the toolbar is
        // preferred; otherwise the toolbar's own title is set.
        if (!TextUtils.isEmpty(title)) {

            TextView toolbarTitle = builder.getToolbar().findViewById(R.id.toolbar_title);
            if (toolbarTitle != null) {
                toolbarTitle.setText(title);
            } else {
                builder.getToolbar().setTitle(title);
            }
        }
    }

    /**
     * Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB. An unparsable string throws,
     * and the exception is swallowed, leaving the toolbar color unchanged.
     */
    public void setToolbarColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            try {
                int realColor = Color.parseColor(color);
                builder.getToolbar().setBackgroundColor(realColor);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Page titles replace the toolbar title only when title-from-URL is on and no explicit title
     * was configured.
     */
    public void updateTitle(String title) {
        if (builder.shouldUseUrlTitle()) {
            setTitle(title);
        }
    }

    /**
     * Returns false, meaning not intercepted, when no interceptor is configured.
     */
    public boolean interceptUrl(String url) {
        if (builder.getUrlInterceptor() != null) {
            return builder.getUrlInterceptor().intercept(url);
        }
        return false;
    }

    /**
     * Does nothing unless navigation is enabled, in which case a menu item must be set. One flag
     * controls both visibility and enabled state, and a null listener keeps the current click
     * listener.
     */
    public void setMenuItem(boolean enabled, String title, Toolbar.OnMenuItemClickListener listener) {
        if (builder.isNavEnabled()) {
            builder.getMenuItem().setTitle(title);
            builder.getMenuItem().setVisible(enabled);
            builder.getMenuItem().setEnabled(enabled);
            if (listener != null) {
                builder.getToolbar().setOnMenuItemClickListener(listener);
            }
        }
    }

    public void showToolbar() {
        if (builder.getToolbar() != null) {
            builder.getToolbar().setVisibility(View.VISIBLE);
        }
    }

    /**
     * In the dynamic case the token manager loads a token using the bridge. Otherwise the static
     * headers are dispatched to the web view component's header action, which ends in
     * loadWithHeaders on the builder URL. The bridge's components must already be registered.
     */
    public void injectHeaders(BridgeContext bridge) {
        if (builder.isDynamicHeaders()) {
            new WebTokenManager().loadWebToken(bridge);
        } else {
            Map<String, String> headerMap = H5HeaderProvider.getH5Headers();
            bridge.getNativeComponents().dispatch(com.tuya.smart.jsbridge.R.id.webview_component,
                    com.tuya.smart.jsbridge.R.id.webview_load_header_action, headerMap);
        }
    }


    public void hideToolbar() {
        if (builder.getToolbar() != null) {
            builder.getToolbar().setVisibility(View.GONE);
        }
    }

    public View getHeaderView() {
        return builder.getHeaderView();
    }

    /**
     * URLs that AccountUtils accepts get the cookie and header treatment of loadUrl; others are
     * loaded plainly with no extra headers or cookies.
     */
    public void loadDefaultUrl(String url) {
        if (AccountUtils.isValidUrl(url)) {
            loadUrl(url, H5HeaderProvider.getH5Headers());
        } else {
            builder.getWebView().loadUrl(url);
        }
    }

    /**
     * The target index is checked before moving. With current index 2 and 4 entries, step -2
     * reaches index 0 and moves, while step 2 would reach index 4 and returns false. A current
     * index of -1 means there is no history.
     */
    public boolean goBackOrForward(int step) {
        WebBackForwardList webBackForwardList = builder.getWebView().copyBackForwardList();
        if (webBackForwardList != null) {
            int currentIndex = webBackForwardList.getCurrentIndex();
            if (currentIndex != -1 && currentIndex + step > -1
                    && currentIndex + step < webBackForwardList.getSize()) {
                builder.getWebView().goBackOrForward(step);
                return true;
            }
        }
        return false;
    }

    public boolean canGoBack() {
        return builder.getWebView().canGoBack();
    }

    public boolean canGoForward() {
        return builder.getWebView().canGoForward();
    }

    public void showWebView() {
        builder.getWebView().setVisibility(View.VISIBLE);
    }

    public void hideWebView() {
        builder.getWebView().setVisibility(View.GONE);
    }

    public void showErrorView() {
        builder.getErrorView().setVisibility(View.VISIBLE);
    }

    public void hideErrorView() {
        builder.getErrorView().setVisibility(View.GONE);
    }

    /**
     * The object is exposed to script under the component's own name, the same key
     * JsObjectRegistry uses.
     */
    public void addJsObject(BaseJSComponent jsComponent) {
        builder.getWebView().addJavascriptObject(jsComponent, jsComponent.getName());
    }

    /**
     * Empty names are ignored and any exception from removal is swallowed.
     */
    public void removeJsObject(String objectName) {
        if (!TextUtils.isEmpty(objectName)) {
            try {
                builder.getWebView().removeJavascriptInterface(objectName);
            } catch (Exception e) {
            }
        }
    }

    public boolean shouldShowBackIcon() {
        return builder.isShowBackIcon();
    }

    /**
     * Fluent setters return this same instance. build hands the builder itself to the controller,
     * which keeps reading it, so changes made after build still affect the controller.
     */
    public static class Builder {
        private TuyaWebview webView;
        private WebErrorView errorView;
        private Toolbar toolbar;
        private boolean navEnabled;
        private String navTitle;
        private String navColor;
        /**
         * Boxed so that null means the URL had no hide-nav parameter, leaving hideNavigation to
         * decide.
         */
        private Boolean hideNavFlag;
        private boolean hideNavigation;
        private boolean titleFromUrl;
        private URLInterceptor urlInterceptor;
        private String title;
        private String url;
        private boolean showBackIcon;
        private MenuItem menuItem;
        /**
         * Stored and returned by hasHeaders, but no other code here reads it.
         */
        private boolean hasHeaders;
        private View headerView;
        private boolean dynamicHeaders;

        public Builder setWebView(TuyaWebview webView) {
            this.webView = webView;
            return this;
        }

        public Builder setErrorView(WebErrorView webErrorView) {
            this.errorView = webErrorView;
            return this;
        }

        public Builder setToolbar(Toolbar toolbar) {
            this.toolbar = toolbar;
            return this;
        }

        public Builder setNavEnabled(boolean enabled) {
            this.navEnabled = enabled;
            return this;
        }

        public Builder setHideNavigation(boolean flag) {
            this.hideNavigation = flag;
            return this;
        }

        public Builder setTitleFromUrl(boolean fromUrl) {
            this.titleFromUrl = fromUrl;
            return this;
        }

        public Builder setUrlInterceptor(URLInterceptor interceptor) {
            this.urlInterceptor = interceptor;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMenuItem(MenuItem menuItem) {
            this.menuItem = menuItem;
            return this;
        }

        public Builder setHeaderView(View headerView) {
            this.headerView = headerView;
            return this;
        }

        public View getHeaderView() {
            return headerView;
        }

        public Builder setShowBackIcon(boolean showBackIcon) {
            this.showBackIcon = showBackIcon;
            return this;
        }

        public Builder setHasHeaders(boolean has) {
            this.hasHeaders = has;
            return this;
        }

        /**
         * Empty or invalid URLs become about:blank and no query is parsed. Otherwise three query
         * parameters are read: for example, ?_ty_hideNav=true&_ty_navTitle=Home sets hideNavFlag
         * to true and navTitle to Home. Boolean.valueOf yields true only for "true" in any letter
         * case. Absent parameters, and any parse exception, leave the earlier values in place.
         */
        public Builder setUrl(String url) {
            this.url = url;
            if (TextUtils.isEmpty(url) || !AccountUtils.isValidUrl(url)) {
                this.url = "about:blank";
            } else {
                try {
                    Uri uri = Uri.parse(url);
                    String hideNavString = uri.getQueryParameter("_ty_hideNav");
                    if (hideNavString != null) {
                        hideNavFlag = Boolean.valueOf(hideNavString);
                    }
                    String navTitle = uri.getQueryParameter("_ty_navTitle");
                    if (navTitle != null) {
                        this.navTitle = navTitle;
                    }
                    String navColor = uri.getQueryParameter("_ty_navColor");
                    if (navColor != null) {
                        this.navColor = navColor;
                    }
                } catch (Exception e) {

                }
            }
            return this;
        }

        public TuyaWebview getWebView() {
            return webView;
        }

        public WebErrorView getErrorView() {
            return errorView;
        }

        public Toolbar getToolbar() {
            return toolbar;
        }

        public boolean isNavVisible() {
            // For example, _ty_hideNav=false in the URL with setHideNavigation(true) still gives a
            // visible toolbar.
            return hideNavFlag != null ? !hideNavFlag : !hideNavigation;
        }

        public String getNavColor() {
            return navColor;
        }

        public boolean isNavEnabled() {
            return navEnabled;
        }

        public boolean shouldUseUrlTitle() {
            return titleFromUrl && TextUtils.isEmpty(title);
        }

        public String getTitleText() {
            // A title from the URL wins over setTitle, whichever was called first.
            return navTitle != null ? navTitle : title;
        }

        public String getUrl() {
            return url;
        }

        public boolean isShowBackIcon() {
            return showBackIcon;
        }

        public URLInterceptor getUrlInterceptor() {
            return urlInterceptor;
        }

        public MenuItem getMenuItem() {
            return menuItem;
        }

        public boolean hasHeaders() {
            return hasHeaders;
        }

        public boolean isDynamicHeaders() {
            return dynamicHeaders;
        }

        public Builder setDynamicHeaders(boolean dynamic) {
            this.dynamicHeaders = dynamic;
            return this;
        }

        public WebViewController build() {
            return new WebViewController(this, getTitleText(), getUrl());
        }

        public static Builder create() {
            return new Builder();
        }
    }
}
