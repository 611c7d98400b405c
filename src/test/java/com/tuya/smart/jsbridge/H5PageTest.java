package com.tuya.smart.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.jsbridge.view.TuyaWebview;
import com.tuyasmart.stencil.base.activity.BrowserActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

import cloud.CloudRule;
import unnamed.UrlRouter;

/** The H5 container page, opened by its route as the app's pages open it, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class H5PageTest {
    @Rule
    public CloudRule rule = new CloudRule();
    private final Application app = RuntimeEnvironment.getApplication();

    static void signIn(String userName, String password) throws Exception {
        TuyaHomeSdk.getUserInstance().loginWithPhonePassword("1", userName, password, new ILoginCallback() {
            public void onSuccess(User user) {
            }

            public void onError(String code, String error) {
            }
        });
        CloudRule.await(() -> TuyaHomeSdk.getUserInstance().isLogin());
    }

    /** Opens the route "tuyaweb" with the link, as the Me tab's links and the help pages do. */
    static BrowserActivity open(Application app, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("Uri", url);
        bundle.putString("Title", "Help");
        assertTrue(UrlRouter.execute(UrlRouter.buildUrl(app, "tuyaweb", bundle)));
        Intent started = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(BrowserActivity.class, started).setup().get();
    }

    static ShadowWebView web(BrowserActivity page) {
        return shadowOf((TuyaWebview) page.findViewById(R.id.h5_webview));
    }

    @Test
    public void aTrustedPageLoadsWithTheWebTokenAndTheWhitelistComesFirst() throws Exception {
        signIn("bob@example.com", "bob12345");
        String url = "https://shop.vendor.example/orders";
        BrowserActivity page = open(app, url);
        ShadowWebView web = web(page);
        CloudRule.await(() -> url.equals(web.getLastLoadedUrl()));
        Map<String, String> headers = web.getLastAdditionalHttpHeaders();
        String token = headers.get("tuya-token");
        assertEquals(TuyaHomeSdk.getUserInstance().getUser().getUid(), rule.cloud.store().getJSONObject("webTokens").getString(token));
        assertTrue(headers.get("tuya-extra-info").contains("\"clientId\""));
        assertEquals("Help", ((android.widget.TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
        assertTrue(page.getToolBar().isShown());

        // The whitelist is cached: its domains are trusted from now on, and the token is reused.
        BrowserActivity listed = open(app, "https://smartapp.example/faq");
        CloudRule.await(() -> "https://smartapp.example/faq".equals(web(listed).getLastLoadedUrl()));
        assertEquals(token, web(listed).getLastAdditionalHttpHeaders().get("tuya-token"));
        assertEquals(1, rule.cloud.store().getJSONObject("webTokens").size());
    }

    @Test
    public void anUntrustedPageLoadsWithoutTheHeaders() throws Exception {
        signIn("bob@example.com", "bob12345");
        BrowserActivity page = open(app, "https://elsewhere.example/page");
        ShadowWebView web = web(page);
        assertEquals("https://elsewhere.example/page", web.getLastLoadedUrl());
        Map<String, String> headers = web.getLastAdditionalHttpHeaders();
        assertTrue(headers == null || !headers.containsKey("tuya-token"));
        assertTrue(rule.cloud.store().getJSONObject("webTokens").isEmpty());
    }

    @Test
    public void aFailedTokenRequestIsShownAndLoadsNothing() throws Exception {
        BrowserActivity page = open(app, "https://shop.vendor.example/orders");
        CloudRule.await(() -> ShadowToast.getLatestToast() != null);
        assertNull(web(page).getLastLoadedUrl());
    }
}
