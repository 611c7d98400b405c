/*
 * Logs in through the SDK before each test, then drives the Me tab of a newly built main page and
 * the pages it opens: profile, settings, more services, feedback, time zone chooser and avatar
 * crop. Views are found by tag through the window's decor view, and text() returns null for a tag
 * with no view; tests use that both to wait for content and to check that a row is absent. Pages
 * reached by an intent are built by next(), and a page's result reaches its asker only when the
 * test passes it on by hand. Outcomes are checked in the SDK's user, the preferences and the
 * CloudRule store.
 */
package com.tuya.smart.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.EditText;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.login.base.activity.LoginActivity;
import com.tuya.smart.login.base.activity.VerificationCodeActivity;
import com.tuya.smart.personal.base.activity.SettingActivity;
import com.tuya.smart.splash.SplashActivity;
import com.tuya.smart.tab.MainActivity;
import com.tuyasmart.stencil.utils.PreferencesUtil;
import com.tuyasmart.stencil.utils.StorageUtil;
import com.tuya.smart.multimedia.crop.CropActivity;
import com.tuya.smart.personal.base.activity.ChooseTimeZoneActivity;
import com.tuya.smart.personal.base.activity.FeedbackActivity;
import com.tuya.smart.personal.base.activity.FeedbackMessageActivity;
import com.tuya.smart.personal.base.activity.MoreServiceActivity;
import com.tuya.smart.personal.base.activity.PersonalInfoActivity;
import com.tuya.smart.personal.base.fragment.PersonalCenterFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import unnamed.FileUtils;

import cloud.CloudRule;

/** The "Me" tab's jobs, from the tab hosted as the main page hosts it, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PersonalTest {
    @Rule
    public CloudRule rule = new CloudRule();
    private final Application app = RuntimeEnvironment.getApplication();
    private Intent started;

    @Before
    public void logIn() throws Exception {
        // No notice pops up over the main page (that is the home tab's job).
        rule.cloud.store().getJSONArray("notices").clear();
        // Runs before every test, so each test starts logged in as the first stored account; both
        // callbacks are empty and success is seen only through isLogin.
        TuyaHomeSdk.getUserInstance().loginWithPhonePassword("1", "5550100001", "alice123", new ILoginCallback() {
            public void onSuccess(User user) {
            }

            public void onError(String code, String error) {
            }
        });
        CloudRule.await(() -> TuyaHomeSdk.getUserInstance().isLogin());
    }

    private <T extends Activity> T next(Class<T> page) throws Exception {
        // Each poll pops one started intent, so the expected page must be the next one started.
        CloudRule.await(() -> (started = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(page.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(page, started).setup().get();
    }

    private static String text(Activity page, Object tag) {
        // Searches the whole window, so rows inside fragments and lists are found. A tagged view
        // that is not a TextView would fail the cast.
        View row = page.getWindow().getDecorView().findViewWithTag(tag);
        return row == null ? null : ((TextView) row).getText().toString();
    }

    /** The main page's Me tab, its last tab. */
    private Activity meTab() {
        // Each call builds a new main page. The tab bar's first child holds the tab buttons, and
        // the last button opens the Me tab.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup bar = (ViewGroup) ((ViewGroup) main.findViewById(R.id.home_tab_bar)).getChildAt(0);
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        // The tab switch commits its fragment through the main looper, so the looper is idled
        // before the fragment is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("profile") instanceof PersonalCenterFragment);
        return main;
    }

    @Test
    public void theMeTabShowsTheUserAndTheMenuWithItsRedDots() throws Exception {
        Activity tab = meTab();
        assertEquals("Alice", ((TextView) tab.findViewById(R.id.personal_nick_name)).getText().toString());
        // The cloud holds a new alarm message and an unread feedback reply; it lists more services.
        // The two dots come from two separate replies, in either order.
        CloudRule.await(() -> text(tab, "more_service") != null && text(tab, "help_center").endsWith("\u25CF")
                && text(tab, "message").endsWith("\u25CF"));
        assertEquals("Settings", text(tab, "setting"));
        tab.getWindow().getDecorView().findViewWithTag("more_service").performClick();
        Activity services = next(MoreServiceActivity.class);
        // The services page fills in after the cloud's list arrives, so it waits for one known
        // row.
        CloudRule.await(() -> text(services, "personal_ipc_service_cloud_storage") != null);
        assertTrue(text(services, "personal_speech_alexa") != null);
        // A service of group "0" belongs to no section.
        assertNull(text(services, "personal_unused"));
    }

    private static void click(Activity page, Object tag) {
        page.getWindow().getDecorView().findViewWithTag(tag).performClick();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The profile page, opened from the Me tab's nick name. */
    private PersonalInfoActivity profile() throws Exception {
        // Each call goes through meTab(), so every profile page comes from a newly built main
        // page.
        meTab().findViewById(R.id.personal_nick_name).performClick();
        return next(PersonalInfoActivity.class);
    }

    /** Answers the page that asked with the result of the page it started. */
    private void answer(Activity asker, Intent request, Activity page) {
        shadowOf(asker).receiveResult(request, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
    }

    @Test
    public void aNewNickNameIsKeptAfterARestart() throws Exception {
        PersonalInfoActivity profile = profile();
        click(profile, "nick_name");
        ((EditText) dialog().findViewById(android.R.id.edit)).setText("Ally");
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The row updates only after the cloud accepts the name, and the store is checked once it
        // has.
        CloudRule.await(() -> text(profile, "nick_name").endsWith("Ally"));
        assertEquals("Ally", rule.cloud.store().getJSONArray("accounts").getJSONObject(0).getString("nickName"));

        // A second onCreate reloads the user, and the new nick name must survive it.
        app.onCreate();
        assertEquals("Ally", TuyaHomeSdk.getUserInstance().getUser().getNickName());
    }

    @Test
    public void anEmptyNickNameIsRefusedByTheCloud() throws Exception {
        PersonalInfoActivity profile = profile();
        click(profile, "nick_name");
        ((EditText) dialog().findViewById(android.R.id.edit)).setText(" ");
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        CloudRule.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("the nick name is empty", ShadowToast.getTextOfLatestToast());
        assertEquals("Alice", TuyaHomeSdk.getUserInstance().getUser().getNickName());
    }

    @Test
    public void aTimeZoneIsChosenFromTheCloudsList() throws Exception {
        PersonalInfoActivity profile = profile();
        click(profile, "timezone");
        ChooseTimeZoneActivity zones = next(ChooseTimeZoneActivity.class);
        // Saved before any later next() call replaces started, because it is the request the
        // chooser's answer must match.
        Intent request = started;
        CloudRule.await(() -> text(zones, "Asia/Shanghai") != null);
        click(zones, "Asia/Shanghai");
        // The chooser finishes after the pick, and only then are its result code and intent final.
        CloudRule.await(zones::isFinishing);
        answer(profile, request, zones);
        CloudRule.await(() -> text(profile, "timezone").endsWith("Asia/Shanghai"));
        assertEquals("Asia/Shanghai", rule.cloud.store().getJSONArray("accounts").getJSONObject(0).getString("timezoneId"));
    }

    @Test
    public void anAvatarFromTheGalleryIsCroppedAndUploaded() throws Exception {
        // The gallery path needs the read permission before it starts; the camera test instead
        // grants it in answer to a request.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        PersonalInfoActivity profile = profile();
        click(profile, "avatar");
        // Row 1 of the avatar dialog takes the gallery path; the camera test uses row 0.
        shadowOf(dialog().getListView()).performItemClick(1);
        CropActivity crop = next(CropActivity.class);
        Intent cropRequest = started;
        // The gallery answers with a picture.
        Intent pick = shadowOf(crop).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picture = Uri.parse("content://media/external/images/1");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 80 by 60 PNG, which the crop must bring to a width of 50.
        Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The gallery's answer points at this registered content, so the crop reads these bytes.
        shadowOf(app.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(crop).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        assertEquals(50, ((Bitmap) shadowOf(crop).getResultIntent().getParcelableExtra("data")).getWidth());
        answer(profile, cropRequest, crop);
        CloudRule.await(() -> !TextUtils.isEmpty(TuyaHomeSdk.getUserInstance().getUser().getHeadPic()));
        String url = TuyaHomeSdk.getUserInstance().getUser().getHeadPic();
        assertEquals(url, rule.cloud.store().getJSONArray("accounts").getJSONObject(0).getString("headPic"));
        // Exactly one avatar was uploaded into the store.
        assertEquals(1, rule.cloud.store().getJSONObject("avatars").size());
    }

    @Test
    public void anAvatarFromTheCameraIsCroppedAndUploaded() throws Exception {
        PersonalInfoActivity profile = profile();
        click(profile, "avatar");
        shadowOf(dialog().getListView()).performItemClick(0);
        Intent capture = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera app writes the photo where it was asked to, through the app's file provider.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The profile page is expected to request this path: the deletable cache's headpic folder
        // followed by the uid.
        File photo = new File(StorageUtil.getTuyaDeletableCacheDirectory() + "headpic/u-alice");
        assertEquals("com.tuya.smart.app.provider", output.getAuthority());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The photo is written directly to the file to act as the camera app.
        assertTrue(FileUtils.writeBytes(png.toByteArray(), photo.getPath()));
        // Null data, as a camera app that wrote to EXTRA_OUTPUT answers.
        shadowOf(profile).receiveResult(capture, Activity.RESULT_OK, null);
        CropActivity crop = next(CropActivity.class);
        // The crop page receives the same file as its data.
        assertEquals(Uri.fromFile(photo), started.getData());
        // The crop is answered right away, before the permission has been granted.
        answer(profile, started, crop);
        // The crop waits for the storage permission, which the user grants.
        assertEquals(3, shadowOf(profile).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // Robolectric does not call onRequestPermissionsResult itself, so the grant is delivered
        // by hand with the request code the page asked with.
        profile.onRequestPermissionsResult(3, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        CloudRule.await(() -> !TextUtils.isEmpty(TuyaHomeSdk.getUserInstance().getUser().getHeadPic()));
        assertEquals(1, rule.cloud.store().getJSONObject("avatars").size());
    }

    @Test
    public void theChangePasswordRowOpensTheCodePageInChangeModeAndItsAnswerShowsNoError() throws Exception {
        PersonalInfoActivity profile = profile();
        click(profile, "change_password");
        next(VerificationCodeActivity.class);
        // The obj map carries mode 2, the same value AccountTest routes with for a password
        // change.
        assertEquals(2, ((java.util.Map<?, ?>) started.getSerializableExtra("obj")).get("mode"));
        shadowOf(profile).receiveResult(started, Activity.RESULT_OK, null);
        // An OK answer without data must not show an error toast.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void theTemperatureUnitIsSetInTheCloud() throws Exception {
        PersonalInfoActivity profile = profile();
        click(profile, "temperature_unit");
        // Row 1 of the unit dialog is stored as tempUnit 2 in the cloud.
        shadowOf(dialog().getListView()).performItemClick(1);
        CloudRule.await(() -> text(profile, "temperature_unit").endsWith("\u2109"));
        assertEquals(2, rule.cloud.store().getJSONArray("accounts").getJSONObject(0).getIntValue("tempUnit"));
    }

    /** The settings page, opened from the Me tab's menu. */
    private SettingActivity settings() throws Exception {
        click(meTab(), "setting");
        SettingActivity settings = next(SettingActivity.class);
        // The logout row's appearance shows that the settings list has been built.
        CloudRule.await(() -> text(settings, "setting_logout") != null);
        return settings;
    }

    @Test
    public void theCacheIsCleared() throws Exception {
        // A 2048-byte file in the deletable cache, so the size reads in kB before clearing and in
        // bytes after.
        File cached = new File(StorageUtil.getTuyaDeletableCacheDirectory() + "headpic/old");
        assertTrue(FileUtils.writeBytes(new byte[2048], cached.getPath()));
        SettingActivity settings = settings();
        assertTrue(text(settings, "setting_cache_clear").endsWith("kB"));
        click(settings, "setting_cache_clear");
        // The row drops to a bytes reading and the file is removed.
        CloudRule.await(() -> text(settings, "setting_cache_clear").endsWith(" B"));
        assertFalse(cached.exists());
    }

    @Test
    public void theSwitchesAreKept() throws Exception {
        SettingActivity settings = settings();
        // Clicking each switch once turns its stored state off, since the assertions read with a
        // default of true; the shake switch is never clicked and keeps its default.
        click(settings, "setting_voice");
        click(settings, "setting_push");
        assertFalse(PreferencesUtil.getBoolean("setting_voice_state", true));
        assertFalse(PreferencesUtil.getBoolean("setting_push_state", true));
        assertTrue(PreferencesUtil.getBoolean("setting_shake_state", true));
    }

    @Test
    public void aNewLanguageIsKeptAndTheAppRestarts() throws Exception {
        SettingActivity settings = settings();
        click(settings, "setting_lang_switch");
        shadowOf(dialog().getListView()).performItemClick(1);
        // Row 1 of the language dialog is stored as TY_LANG 1, and the app starts again at the
        // splash page.
        assertEquals(1, StorageHelper.getIntValue("TY_LANG", 0));
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logOutEndsTheSessionAndOpensTheLoginPage() throws Exception {
        // The sid is read before logout, because after logout it can no longer be taken from the
        // user.
        String sid = TuyaHomeSdk.getUserInstance().getUser().getSid();
        SettingActivity settings = settings();
        click(settings, "setting_logout");
        next(LoginActivity.class);
        assertFalse(TuyaHomeSdk.getUserInstance().isLogin());
        // The cloud's session for that sid is removed, and the settings page finishes behind the
        // login page.
        assertFalse(rule.cloud.store().getJSONObject("sessions").containsKey(sid));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void feedbackTalksAndTheirNewMessagesAreShown() throws Exception {
        Activity tab = meTab();
        // The help center dot marks the unread reply that the talk list below shows.
        CloudRule.await(() -> text(tab, "help_center").endsWith("\u25CF"));
        click(tab, "help_center");
        Activity talks = next(FeedbackActivity.class);
        CloudRule.await(() -> text(talks, "app") != null);
        // The talk is shown under the tag app with its own title.
        assertEquals("The app is slow", text(talks, "app"));
        // Bob's talk is not Alice's.
        assertNull(text(talks, "dev-1"));
        click(talks, "app");
        Activity talk = next(FeedbackMessageActivity.class);
        // Message rows are tagged with their Long ids; waiting for id 2 means the first load is
        // shown.
        CloudRule.await(() -> text(talk, 2L) != null);
        assertEquals("The app is slow to start", text(talk, 1L));

        // Later the cloud holds a new reply (and an edit of an old message, which is not fetched again).
        JSONObject stored = rule.cloud.store().getJSONArray("feedback").getJSONObject(0);
        stored.getJSONArray("msgs").getJSONObject(0).put("content", "edited");
        stored.getJSONArray("msgs").add(JSON.parseObject("{\"id\": 4, \"content\": \"Fixed\", \"ctime\": 1700000300, \"type\": 1}"));
        // A new page built from the same intent loads again, and the new message with id 4 must
        // appear.
        Activity again = Robolectric.buildActivity(FeedbackMessageActivity.class, started).setup().get();
        assertEquals("The app is slow to start", text(again, 1L));
        CloudRule.await(() -> text(again, 4L) != null);
        // Checked both before and after the new message lands, so neither the first load nor the
        // later fetch replaces message 1's text.
        assertEquals("The app is slow to start", text(again, 1L));
    }
}
