/*
 * Drives the login module's pages end to end under Robolectric by typing into their fields and
 * clicking their buttons. It then checks each outcome in the SDK's user instance and in the JSON
 * store that the CloudRule's cloud exposes. Every page after the first is built from the intent
 * the previous page started: next() takes that intent, checks its target class and sets the
 * activity up, so tests call it in the order the pages open. Verification codes are read back from
 * the store's codes map. The shared started field keeps the last intent next() took, and pick()
 * reuses it as the request it answers.
 */
package com.tuya.smart.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.WeChatApp;
import com.tencent.tauth.Tencent;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.activity.CountryListActivity;
import com.tuya.smart.login.base.activity.LoginActivity;
import com.tuya.smart.login.base.activity.PasswordInputActivity;
import com.tuya.smart.login.base.activity.RegisterActivity;
import com.tuya.smart.login.base.activity.ServerListActivity;
import com.tuya.smart.login.base.activity.VerificationCodeActivity;
import com.tuya.smart.splash.SplashActivity;
import com.tuya.smart.tab.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.time.Duration;
import java.util.HashMap;

import cloud.CloudRule;
import unnamed.RouteRequest;
import unnamed.UrlRouter;

/** The account jobs, by a user's input on the login pages, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets its own rule; its cloud
     * field gives the store() that the helpers read and the tests check.
     */
    @Rule
    public CloudRule rule = new CloudRule();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Written inside next()'s await lambda; pick() reads it right after next() returns, before any
     * other call can replace it.
     */
    private Intent started;

    /**
     * Each poll pops one started intent from the application shadow. An intent for another page
     * therefore fails the assertEquals instead of being skipped. The page is returned after
     * Robolectric's full setup() lifecycle.
     */
    private <T extends Activity> T next(Class<T> page) throws Exception {
        CloudRule.await(() -> (started = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(page.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(page, started).setup().get();
    }

    private static void type(Activity page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    private static void click(Activity page, int id) {
        page.findViewById(id).performClick();
    }

    /** The code the cloud sent to the user's phone or mailbox. */
    private String code(String countryCode, String userName, int type) throws Exception {
        // The key joins country code, user name and code type with colons; registering 13900000002
        // under 86 reads the key "86:13900000002:1".
        String key = countryCode + ":" + userName + ":" + type;
        // The code only exists once the page's send request has reached the cloud, so the lookup
        // waits for the key instead of reading at once.
        CloudRule.await(() -> rule.cloud.store().getJSONObject("codes").containsKey(key));
        return rule.cloud.store().getJSONObject("codes").getString(key);
    }

    /**
     * Waits for the SDK to report a login. It then checks that the store's sessions map sends the
     * user's sid back to the same uid, and that login_from reads 2 (0 if it was never written).
     */
    private User loggedIn() throws Exception {
        CloudRule.await(() -> TuyaHomeSdk.getUserInstance().isLogin());
        User user = TuyaHomeSdk.getUserInstance().getUser();
        assertEquals(rule.cloud.store().getJSONObject("sessions").getString(user.getSid()), user.getUid());
        // LoginNavigator.openHome ran.
        assertEquals(2, app.getSharedPreferences("tuya_app", 0).getInt("login_from", 0));
        return user;
    }

    /**
     * Logs in through the SDK with country code 1 and skips the pages. Both callbacks are empty,
     * so the await on isLogin is the only sign that the login succeeded.
     */
    private static void signIn(String userName, String password) throws Exception {
        TuyaHomeSdk.getUserInstance().loginWithPhonePassword("1", userName, password, new ILoginCallback() {
            public void onSuccess(User user) {
            }

            public void onError(String code, String error) {
            }
        });
        CloudRule.await(() -> TuyaHomeSdk.getUserInstance().isLogin());
    }

    /**
     * Robolectric resets its shadows between tests, so only a toast shown during the current test
     * can satisfy the wait.
     */
    private String awaitToast() throws Exception {
        CloudRule.await(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Picks a row of a list page and hands its answer back to the page that asked for it. */
    private void pick(Activity asker, Class<? extends Activity> listPage, int row) throws Exception {
        // next() leaves the list page's own starting intent in started; it is copied at once
        // because it is the request the answer must match.
        Activity list = next(listPage);
        Intent request = started;
        ListView view = (ListView) list.findViewById(R.id.login_list);
        // The list's rows may arrive after setup, so the click waits until an adapter is attached.
        CloudRule.await(() -> view.getAdapter() != null);
        shadowOf(view).performItemClick(row);
        // Robolectric does not send a finished page's result back by itself; the list's result
        // code and intent are handed to the asker as the answer to the saved request.
        shadowOf(asker).receiveResult(request, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    @Test
    public void registerWithAPhoneNumber() throws Exception {
        // Registration starts from the login page's register button; that page is not kept, since
        // only the intent it starts matters.
        click(Robolectric.buildActivity(LoginActivity.class).setup().get(), R.id.login_register);
        RegisterActivity register = next(RegisterActivity.class);
        click(register, R.id.register_country);
        // Row 0 of the country list; the assertions at the end expect phone code 86 from this
        // choice.
        pick(register, CountryListActivity.class, 0);
        click(register, R.id.register_server);
        // Row 2 of the server list; the assertions expect region code EU from this choice.
        pick(register, ServerListActivity.class, 2);
        type(register, R.id.register_account, "13900000002");
        click(register, R.id.register_send);

        VerificationCodeActivity codePage = next(VerificationCodeActivity.class);
        // Type 1 is the code kind that the register page's send produces for this number.
        type(codePage, R.id.code_input, code("86", "13900000002", 1));
        click(codePage, R.id.code_next);
        PasswordInputActivity passwordPage = next(PasswordInputActivity.class);
        type(passwordPage, R.id.password_input, "pass123");
        click(passwordPage, R.id.password_submit);

        // loggedIn() also proves the register flow ends by opening home and not by returning to
        // the login page.
        User user = loggedIn();
        assertEquals("13900000002", user.getMobile());
        assertEquals("86", user.getPhoneCode());
        assertEquals("EU", user.getDomain().getRegionCode());
    }

    @Test
    public void logInWithAPhoneNumberAndACode() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_account, "5550100001");
        click(login, R.id.login_code);
        VerificationCodeActivity codePage = next(VerificationCodeActivity.class);
        // Type 2 is the kind of code issued when the code button is clicked on the login page.
        type(codePage, R.id.code_input, code("1", "5550100001", 2));
        click(codePage, R.id.code_next);
        assertEquals("u-alice", loggedIn().getUid());
    }

    @Test
    public void aWrongCodeShowsTheCloudsError() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_account, "bob@example.com");
        click(login, R.id.login_code);
        VerificationCodeActivity codePage = next(VerificationCodeActivity.class);
        // Waits for the real code to be issued first, so the wrong code is checked against an
        // existing code and not against a missing one.
        code("1", "bob@example.com", 2);
        type(codePage, R.id.code_input, "000000");
        click(codePage, R.id.code_next);
        // The toast carries the error text from the cloud's reply, and the session must stay
        // closed.
        assertEquals("wrong verification code", awaitToast());
        assertFalse(TuyaHomeSdk.getUserInstance().isLogin());
    }

    @Test
    public void logInWithAnEmailAndAPassword() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_account, "bob@example.com");
        type(login, R.id.login_password, "bob12345");
        click(login, R.id.login_submit);
        assertEquals("u-bob", loggedIn().getUid());
    }

    @Test
    public void anEmptyAccountIsAskedFor() throws Exception {
        click(Robolectric.buildActivity(LoginActivity.class).setup().get(), R.id.login_submit);
        // The expected text is the app's own string resource, so this check depends on the
        // resource and not on any cloud reply.
        assertEquals(app.getString(R.string.login_account_empty), awaitToast());
    }

    @Test
    public void resetAForgottenPasswordAndLogIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_account, "5550100001");
        click(login, R.id.login_forget);
        VerificationCodeActivity codePage = next(VerificationCodeActivity.class);
        // Type 3 is the kind of code issued by the forgot-password button; the same type appears
        // in the change-password test.
        type(codePage, R.id.code_input, code("1", "5550100001", 3));
        click(codePage, R.id.code_next);
        PasswordInputActivity passwordPage = next(PasswordInputActivity.class);
        type(passwordPage, R.id.password_input, "newpass1");
        click(passwordPage, R.id.password_submit);
        // After the reset, submitting the new password leads straight to a logged-in home without
        // a separate sign-in.
        assertEquals("u-alice", loggedIn().getUid());
    }

    @Test
    public void aPasswordThatBreaksTheRuleIsRefused() {
        // Built directly from the extras the password page reads, which skips the code step; the
        // number is not one the other tests log in with.
        Intent intent = new Intent(app, PasswordInputActivity.class).putExtra("countryCode", "1").putExtra("userName", "5550100009");
        PasswordInputActivity passwordPage = Robolectric.buildActivity(PasswordInputActivity.class, intent).setup().get();
        // The page refuses abcdef under its password rule and shows the rule in a dialog instead
        // of a toast.
        type(passwordPage, R.id.password_input, "abcdef");
        click(passwordPage, R.id.password_submit);
        // The dialog is posted through the main looper, so the looper is drained before
        // ShadowDialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.modify_password_rule),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void changeThePasswordWhileLoggedInThenLogInAgain() throws Exception {
        // The change-password route needs an open session, since the flow ends with a logout.
        signIn("bob@example.com", "bob12345");
        // As the personal info page opens it.
        HashMap<String, Serializable> obj = new HashMap<>();
        obj.put("username", "bob@example.com");
        obj.put("countryCode", "1");
        // Mode 2 is the same value that PersonalTest sees the profile row put into the obj map.
        obj.put("mode", 2);
        obj.put("isPhoneType", false);
        obj.put("title", "");
        Bundle bundle = new Bundle();
        bundle.putSerializable("obj", obj);
        // Routes through the app's UrlRouter, so the change_password route must resolve to the
        // code page for next() below to pass.
        UrlRouter.execute(new RouteRequest(app, "change_password").setBundle(bundle));

        VerificationCodeActivity codePage = next(VerificationCodeActivity.class);
        type(codePage, R.id.code_input, code("1", "bob@example.com", 3));
        click(codePage, R.id.code_next);
        PasswordInputActivity passwordPage = next(PasswordInputActivity.class);
        type(passwordPage, R.id.password_input, "changed9");
        click(passwordPage, R.id.password_submit);
        // The confirmation dialog appears only after the cloud accepts the new password; its
        // positive button leads to the logged-out login page checked next.
        CloudRule.await(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        next(LoginActivity.class);
        assertFalse(TuyaHomeSdk.getUserInstance().isLogin());
        // signIn only returns once isLogin is true, so a login with the new password proves the
        // cloud stored it.
        signIn("bob@example.com", "changed9");
    }

    @Test
    public void logInWithWeChat() throws Exception {
        // The controller is kept so the login page can be destroyed at the end, after the flow it
        // started has finished.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        click(login.get(), R.id.login_wechat);
        // Stands in for the WeChat app returning an auth code, which then starts the app's WeChat
        // entry activity.
        WeChatApp.authorize(app, "wx-code-carol");
        // The entry activity is looked up by name with Class.forName and must be set up for the
        // code to reach the login call.
        next(Class.forName("com.tuya.smart.app.wxapi.WXEntryActivity").asSubclass(Activity.class));
        CloudRule.await(() -> TuyaHomeSdk.getUserInstance().isLogin());
        // The third stored account is expected to carry the WeChat openid, and the SDK's uid must
        // match that account.
        assertEquals("wx-openid-carol", rule.cloud.store().getJSONArray("accounts").getJSONObject(2).getString("wechat"));
        assertEquals(rule.cloud.store().getJSONArray("accounts").getJSONObject(2).getString("uid"),
                TuyaHomeSdk.getUserInstance().getUser().getUid());
        login.destroy();
    }

    @Test
    public void aRefusedWeChatCodeHidesTheLoadingDialog() throws Exception {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        click(login.get(), R.id.login_wechat);
        WeChatApp.authorize(app, "wx-code-unknown");
        next(Class.forName("com.tuya.smart.app.wxapi.WXEntryActivity").asSubclass(Activity.class));
        // endsWith allows text in front of the cloud's message in the toast.
        assertTrue(awaitToast().endsWith("the WeChat code is not valid"));
        // The loading dialog shown on the WeChat click must be hidden once the login has failed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        login.destroy();
    }

    @Test
    public void logInWithQQ() throws Exception {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        click(login.get(), R.id.login_qq);
        // The QQ button starts an activity for result; its intent is answered with
        // Tencent.authorize's result as an approving QQ app would.
        Intent qq = shadowOf(login.get()).getNextStartedActivityForResult().intent;
        shadowOf(login.get()).receiveResult(qq, Activity.RESULT_OK, Tencent.authorize("qq-openid-dave", "qq-token-dave"));
        CloudRule.await(() -> TuyaHomeSdk.getUserInstance().isLogin());
        // The third stored account is expected to carry the QQ openid that was handed in.
        assertEquals("qq-openid-dave", rule.cloud.store().getJSONArray("accounts").getJSONObject(2).getString("qq"));
        login.destroy();
    }

    @Test
    public void aRestartKeepsTheSession() throws Exception {
        signIn("5550100001", "alice123");
        String sid = TuyaHomeSdk.getUserInstance().getUser().getSid();

        // Calling Application.onCreate again acts as a cold start; the stored user must come back
        // with the same sid.
        app.onCreate();
        assertEquals(sid, TuyaHomeSdk.getUserInstance().getUser().getSid());
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Advancing the main looper by 1.5 seconds lets the splash page's delayed routing run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // It routes to "home", the main page, not to the login page.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
