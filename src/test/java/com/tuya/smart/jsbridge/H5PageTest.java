/*
 * Robolectric tests of the browser page that hosts the JS bridge. A page is opened through
 * UrlRouter's "tuyaweb" route, and its webview's shadow records the last URL and headers loaded.
 * Bridge actions are invoked with TuyaWebview.call, and their answers come back through a
 * callback. Results are checked against the cloud rule's store (web tokens, files, accounts,
 * sessions) and Robolectric's records of started activities, dialogs and toasts. The static
 * helpers signIn, open and web have package access so they can be reused, and background work is
 * awaited by polling, idling the main looper, or holding the SDK's pool threads at a barrier.
 */
package com.tuya.smart.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import com.tuya.smart.android.common.task.TuyaExecutor;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.TimeUnit;

import cloud.CloudRule;
import unnamed.UrlRouter;

/** The H5 container page, opened by its route as the app's pages open it, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class H5PageTest {
    /**
     * A fresh cloud rule for each test; its store is where tokens, uploads and account data are
     * checked.
     */
    @Rule
    public CloudRule rule = new CloudRule();
    /**
     * Robolectric's application, used for routing, started intents, permissions and storage.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Logs in with country code "1". The callback does nothing, so success is observed by polling
     * isLogin instead; a failed log-in shows up as the await not succeeding.
     */
    static void signIn(String userName, String password) throws Exception {
        // The callback's methods are empty; success is seen by polling isLogin on the next
        // statement, not through this callback.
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
        // The route reads the link from "Uri" and the toolbar title from "Title".
        Bundle bundle = new Bundle();
        bundle.putString("Uri", url);
        bundle.putString("Title", "Help");
        // execute returns true when the route resolved and started a page; its intent is then
        // taken from the application's queue.
        assertTrue(UrlRouter.execute(UrlRouter.buildUrl(app, "tuyaweb", bundle)));
        Intent started = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(BrowserActivity.class, started).setup().get();
    }

    /**
     * The shadow keeps the last loaded URL and the extra headers sent with it.
     */
    static ShadowWebView web(BrowserActivity page) {
        return shadowOf((TuyaWebview) page.findViewById(R.id.h5_webview));
    }

    @Test
    public void aTrustedPageLoadsWithTheWebTokenAndTheWhitelistComesFirst() throws Exception {
        signIn("bob@example.com", "bob12345");
        String url = "https://shop.vendor.example/orders";
        BrowserActivity page = open(app, url);
        ShadowWebView web = web(page);
        // A trusted page loads only after its web token arrives, so the load is awaited rather
        // than checked at once.
        CloudRule.await(() -> url.equals(web.getLastLoadedUrl()));
        Map<String, String> headers = web.getLastAdditionalHttpHeaders();
        String token = headers.get("tuya-token");
        // The header's token is a key in the store's webTokens, mapped to the signed-in user's
        // uid.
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
        // An untrusted link loads at once, without waiting for a token, so no await is needed.
        assertEquals("https://elsewhere.example/page", web.getLastLoadedUrl());
        Map<String, String> headers = web.getLastAdditionalHttpHeaders();
        assertTrue(headers == null || !headers.containsKey("tuya-token"));
        // No token is requested for an untrusted page.
        assertTrue(rule.cloud.store().getJSONObject("webTokens").isEmpty());
    }

    @Test
    public void aFailedTokenRequestIsShownAndLoadsNothing() throws Exception {
        // Without signIn the token request fails; the page shows a toast and loads nothing.
        BrowserActivity page = open(app, "https://shop.vendor.example/orders");
        CloudRule.await(() -> ShadowToast.getLatestToast() != null);
        assertNull(web(page).getLastLoadedUrl());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPickedImageIsUploadedAndThePageGetsItsCloudKey() throws Exception {
        signIn("bob@example.com", "bob12345");
        BrowserActivity page = open(app, "https://shop.vendor.example/feedback");
        String[] answer = new String[1];
        ((TuyaWebview) page.findViewById(R.id.h5_webview)).call("imagePicker.chooseImage", "{\"bizType\":\"feedback\"}", value -> answer[0] = (String) value);
        // Runs the main-thread work that asks for the permission.
        shadowOf(Looper.getMainLooper()).idle();
        // The storage permission is asked for (request 2), and granted.
        ShadowActivity.PermissionsRequest request = shadowOf(page).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The grant is delivered by hand with request code 2; granting on the shadow alone would
        // not call back into the page.
        page.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{0});
        // The user picks the gallery, then an image in it.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(4, pick.requestCode);
        File image = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A 1200×900 PNG is written to the cache and returned as the picked image.
            Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picked image's file URI is handed back as the pick result.
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        CloudRule.await(() -> answer[0] != null);

        JSONObject result = JSON.parseObject(answer[0]);
        assertTrue(result.getBooleanValue("success"));
        // The answer's data.cloudKey is the key of the stored upload in the store's files.
        JSONObject file = rule.cloud.store().getJSONObject("files").getJSONObject(result.getJSONObject("data").getString("cloudKey"));
        assertEquals("image", file.getString("type"));
        // A JPEG, downsampled to at most 512 pixels wide.
        byte[] jpeg = android.util.Base64.decode(file.getString("content"), 0);
        Bitmap uploaded = android.graphics.BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The 1200-pixel-wide source comes back 300 wide, a quarter, within the 512 limit.
        assertEquals(300, uploaded.getWidth());
    }

    @Test
    public void aCancelledPickIsAnsweredOnceAndOnlyByItsOwnPicker() throws Exception {
        signIn("bob@example.com", "bob12345");
        // The permission is granted up front, so no request step comes between the call and the
        // source dialog.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        BrowserActivity page = open(app, "https://shop.vendor.example/feedback");
        TuyaWebview view = (TuyaWebview) page.findViewById(R.id.h5_webview);
        java.util.List<String> first = new java.util.ArrayList<>();
        java.util.List<String> second = new java.util.ArrayList<>();
        view.call("imagePicker.chooseImage", "{}", value -> first.add((String) value));
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The first call gets error code 2004.
        assertEquals(2004, JSON.parseObject(first.get(0)).getIntValue("errorCode"));

        view.call("imagePicker.chooseImage", "{}", value -> second.add((String) value));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        // A cancelled pick returns a null intent. Only the second callback gets this answer (again
        // 2004); the first still has exactly one answer.
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertEquals(1, first.size());
        assertEquals(1, second.size());
        assertEquals(2004, JSON.parseObject(second.get(0)).getIntValue("errorCode"));
    }

    @Test
    public void aPopupHandsItsDataAndAnswersToThePageThatOpenedIt() throws Exception {
        BrowserActivity page = open(app, "https://elsewhere.example/page");
        java.util.List<String> answers = new java.util.ArrayList<>();
        ((TuyaWebview) page.findViewById(R.id.h5_webview)).call("popup.open",
                "{\"name\":\"colour\",\"url\":\"https://elsewhere.example/colour\",\"data\":{\"current\":\"red\"}}",
                value -> answers.add((String) value));
        shadowOf(Looper.getMainLooper()).idle();
        // The popup is a DialogFragment tagged with the name passed to popup.open.
        android.app.DialogFragment popup = (android.app.DialogFragment) page.getFragmentManager().findFragmentByTag("colour");
        TuyaWebview popupView = (TuyaWebview) popup.getView();
        assertEquals("https://elsewhere.example/colour", shadowOf(popupView).getLastLoadedUrl());

        // getPopupData returns its value directly from call, with no callback; the result holds
        // the data passed on open under "data".
        JSONObject data = (JSONObject) popupView.call("popup.getPopupData", null, null);
        assertEquals("red", data.getJSONObject("data").getString("current"));
        // popup.post answers the opener with the popup's name and the posted data, leaving the
        // popup open.
        popupView.call("popup.post", "blue", null);
        // popup.close sends a final answer and removes the fragment, so the opener gets two
        // answers in order: "blue", then "green".
        popupView.call("popup.close", "green", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(page.getFragmentManager().findFragmentByTag("colour"));
        assertEquals("colour", JSON.parseObject(answers.get(0)).getString("name"));
        assertEquals("blue", JSON.parseObject(answers.get(0)).getString("data"));
        assertEquals("green", JSON.parseObject(answers.get(1)).getString("data"));
    }

    /** Holds every thread of the SDK's pool at a barrier (the tasks queued before have run) until the test meets it. */
    private static CyclicBarrier onEveryPoolThread() {
        // Five parties: the four pool tasks plus the test's own await, which releases them all.
        CyclicBarrier barrier = new CyclicBarrier(5);
        for (int i = 0; i < 4; i++) {
            // Each task blocks a pool thread until the test meets the barrier; a broken or
            // timed-out barrier fails the test.
            TuyaExecutor.getInstance().execute(() -> {
                try {
                    barrier.await();
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            });
        }
        return barrier;
    }

    @Test
    public void logoffDeletesTheAccountInTheCloudAndOpensTheLoginPage() throws Exception {
        signIn("bob@example.com", "bob12345");
        BrowserActivity page = open(app, "https://shop.vendor.example/account/delete");
        // The signed-in user's stored record is read before log-off, so it can be put back in the
        // gap described below.
        SharedPreferences storage = app.getSharedPreferences("jaq_security_storage", 0);
        String stored = storage.getString("tuya_user_info", null);
        String[] answer = new String[1];
        ((TuyaWebview) page.findViewById(R.id.h5_webview)).call("logoff.logoff", null, value -> answer[0] = (String) value);
        // The server log-out's worker runs while the user is gone from memory but still stored (as between
        // the two lines of clearUser); then the storage is cleared.
        CyclicBarrier held = onEveryPoolThread();
        CloudRule.await(() -> answer[0] != null);
        // Puts the stored user back after log-off has cleared it: the held worker will then find a
        // stored user but none in memory.
        storage.edit().putString("tuya_user_info", stored).commit();
        // Releases the held threads; the worker queued behind the barrier tasks then runs.
        held.await(10, TimeUnit.SECONDS);
        // A second round of barrier tasks passes only after the work queued before it has had its
        // turn.
        onEveryPoolThread().await(10, TimeUnit.SECONDS);
        // The stored user is cleared again only after the worker has run.
        storage.edit().remove("tuya_user_info").commit();
        assertTrue(JSON.parseObject(answer[0]).getBooleanValue("success"));
        // The account and every session of that uid are gone from the store.
        assertFalse(rule.cloud.store().getJSONArray("accounts").toJSONString().contains("u-bob"));
        assertFalse(rule.cloud.store().getJSONObject("sessions").containsValue("u-bob"));
        assertFalse(TuyaHomeSdk.getUserInstance().isLogin());
        // Log-off opens the login page and finishes the browser page.
        assertEquals(com.tuya.smart.login.base.activity.LoginActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void aFailedLogoffIsAnsweredAndKeepsThePage() throws Exception {
        // Without signIn, the log-off call fails with the cloud's error message in the answer.
        BrowserActivity page = open(app, "https://elsewhere.example/account/delete");
        String[] answer = new String[1];
        ((TuyaWebview) page.findViewById(R.id.h5_webview)).call("logoff.logoff", null, value -> answer[0] = (String) value);
        CloudRule.await(() -> answer[0] != null);
        assertEquals("the session is not valid", JSON.parseObject(answer[0]).getString("errorMsg"));
        // A failed log-off leaves the page open.
        assertFalse(page.isFinishing());
    }
}
