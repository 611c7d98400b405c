/*
 * Hosts one web page in a TuyaWebview and wires it to a BridgeContext, which then receives this
 * page's lifecycle calls, activity results and permission answers. onCreate works in a fixed
 * order. It decides the url's trust first, creates the bridge before the web clients that dispatch
 * through it, and attaches the presenter before the JS-object and load-url actions are dispatched.
 * The activity itself serves as the bridge's launch and permission interceptor. Back first walks
 * the web view's own history.
 */
package com.tuyasmart.stencil.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.ActivityLaunchInterceptor;
import com.tuya.smart.jsbridge.base.PermissionAwareInterceptor;
import com.tuya.smart.jsbridge.base.PermissionListener;
import com.tuya.smart.jsbridge.view.TuyaWebview;

import unnamed.AccountLogoffBridge;
import unnamed.AccountUtils;
import unnamed.BridgeContext;
import unnamed.DomainWhitelist;
import unnamed.WebViewController;

/**
 * The H5 container page (route "tuyaweb"): extras "Uri" (the page), "Title" and "Toolbar" (false
 * hides the toolbar). A link to a trusted domain loads after the web token and the whitelist, with
 * the H5 headers; any other link loads without them. The page's script reaches the JS components,
 * and the "logoff" object of the account deletion page.
 */
public class BrowserActivity extends BaseActivity implements ActivityLaunchInterceptor, PermissionAwareInterceptor {
    /**
     * Created in onCreate; every later lifecycle override forwards to it.
     */
    private BridgeContext bridge;
    /**
     * Listener of the latest permission request; each new request replaces the previous one.
     */
    private PermissionListener permissionListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h5_activity_browser);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        String url = getIntent().getStringExtra("Uri");
        DomainWhitelist.loadDomains(this, "whiteList", "domainWhiteList");
        // Decides both whether the presenter uses dynamic headers and whether the url is loaded
        // directly further down.
        boolean trusted = AccountUtils.isValidUrl(url);
        TuyaWebview webView = findViewById(R.id.h5_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        bridge = new BridgeContext(this);
        bridge.setActivity(this);
        bridge.setLaunchInterceptor(this);
        bridge.setPermissionInterceptor(this);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only a failed main-frame load shows the error view; failing sub-resources are
                // ignored.
                if (request.isForMainFrame()) {
                    bridge.getNativeComponents().dispatch(R.id.errorview_component, R.id.errorview_show_action, null);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                bridge.getNativeComponents().dispatch(R.id.toolbar_component, R.id.toolbar_title_action, title);
            }
        });
        webView.addJavascriptObject(new AccountLogoffBridge(this), "logoff");
        // The Toolbar extra defaults to true, so navigation is hidden only when a caller passes
        // false explicitly; the url goes to the presenter in both cases.
        bridge.attachPresenter(WebViewController.Builder.create()
                .setWebView(webView)
                .setErrorView(findViewById(R.id.h5_error_view))
                .setToolbar(mToolBar)
                .setTitle(getIntent().getStringExtra("Title"))
                .setTitleFromUrl(true)
                .setHideNavigation(!getIntent().getBooleanExtra("Toolbar", true))
                .setDynamicHeaders(trusted)
                .setUrl(url)
                .build());
        bridge.getNativeComponents().dispatch(R.id.jsobject_component, R.id.jsobject_add_action, null);
        // An untrusted url is loaded by a dispatch to the web view component; a null url loads
        // nothing here.
        if (!trusted && url != null) {
            bridge.getNativeComponents().dispatch(R.id.webview_component, R.id.webview_load_url_action, url);
        }
    }

    @Override
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        permissionListener = listener;
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded whatever the request code, to whoever asked last.
        if (permissionListener != null) {
            permissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands every result to the bridge after the platform has handled it.
        bridge.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        bridge.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        bridge.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        bridge.onStop(this);
    }

    @Override
    protected void onDestroy() {
        // The bridge is released before super.onDestroy, while the activity is still alive.
        bridge.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // When the presenter reports web history, Back goes one page back inside the web view
        // instead of closing the activity.
        if (bridge.getPresenter().canGoBack()) {
            ((TuyaWebview) findViewById(R.id.h5_webview)).goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected String getPageName() {
        return "BrowserActivity";
    }
}
