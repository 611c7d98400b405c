/*
 * Exercises the voice page under Robolectric, with a CloudRule for each test and one MosquittoRule
 * for the whole class. Before each test a recognition service is registered and the record
 * permission granted. open then logs in, waits for the current home to be set, fires the main
 * toolbar's voice menu item and builds the voice activity from the intent that starts. say taps
 * the microphone, feeds partial and final results into the shadow recognizer and waits for two new
 * chat messages: the heard text and the answer. Other tests drive the recognizer error path,
 * permission denial, a missing network and the pinned launcher shortcut.
 */
package com.tuya.smart.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.activity.LoginActivity;
import com.tuya.smart.speech.activity.SpeechActivity;
import com.tuya.smart.speech.bean.MessageBean;
import com.tuya.smart.tab.MainActivity;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import cloud.CloudRule;
import cloud.MosquittoRule;
import unnamed.AppContextHolder;

/** The voice assistant page (route "speech"): the chat, the voice tips and the launcher shortcut. */
@RunWith(RobolectricTestRunner.class)
public class SpeechTest {
    /**
     * One broker serves the whole class and is started before any test; the device report in the
     * first test reaches the app through it.
     */
    @ClassRule
    public static MosquittoRule broker = new MosquittoRule();
    @Rule
    public CloudRule rule = new CloudRule();
    private final Application app = RuntimeEnvironment.getApplication();

    /** The device has Google's recognizer and the app may record. */
    @Before
    public void platform() {
        // Registering a service for the RecognitionService interface lets
        // SpeechRecognizer.isRecognitionAvailable find a recognizer on the test device.
        ResolveInfo recognizer = new ResolveInfo();
        recognizer.serviceInfo = new ServiceInfo();
        recognizer.serviceInfo.packageName = "com.google.android.googlequicksearchbox";
        recognizer.serviceInfo.name = "RecognitionService";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(RecognitionService.SERVICE_INTERFACE), recognizer);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    /** Logs Alice in on the login page and, once her home is loaded, opens the voice page from the main page's toolbar. */
    private SpeechActivity open() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(com.tuya.smart.login.R.id.login_account)).setText("5550100001");
        ((EditText) login.findViewById(com.tuya.smart.login.R.id.login_password)).setText("alice123");
        login.findViewById(com.tuya.smart.login.R.id.login_submit).performClick();
        Intent[] started = new Intent[1];
        CloudRule.await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null
                && started[0].getComponent().getClassName().equals(MainActivity.class.getName()));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started[0]).setup().get();
        // The family service is looked up in the app's service registry by class name; its current
        // home id shows the home has loaded before the toolbar item is used.
        AbsFamilyService family = (AbsFamilyService) AppContextHolder.getInstance().findService(AbsFamilyService.class.getName());
        CloudRule.await(() -> family.getCurrentHomeId() == 1001);
        // Fires the toolbar menu item directly instead of clicking a view.
        main.<Toolbar>findViewById(com.tuya.smart.homepage.R.id.home_toolbar).getMenu()
                .performIdentifierAction(com.tuya.smart.homepage.R.id.home_menu_voice, 0);
        CloudRule.await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null
                && started[0].getComponent().getClassName().equals(SpeechActivity.class.getName()));
        return Robolectric.buildActivity(SpeechActivity.class, started[0]).setup().get();
    }

    /**
     * Builds a results bundle holding one candidate, in the shape the recognizer delivers to its
     * listener.
     */
    private static Bundle heard(String text) {
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(text)));
        return results;
    }

    /** Says the text into the microphone and waits for the assistant's answer. */
    private static String say(SpeechActivity page, String text) throws Exception {
        ListView list = page.findViewById(R.id.speech_messages);
        // Counts the messages before speaking, so the wait below looks for exactly the heard line
        // plus one answer.
        int count = list.getAdapter().getCount();
        page.findViewById(R.id.speech_mic).performClick();
        ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        // A partial result of the first four characters arrives first, as from a live recognizer;
        // the text must be at least four characters long, or substring throws.
        recognizer.triggerOnPartialResults(heard(text.substring(0, 4)));
        recognizer.triggerOnResults(heard(text));
        CloudRule.await(() -> list.getAdapter().getCount() == count + 2);
        // The first new message is the heard text; the answer is read as the last message.
        assertEquals(text, ((MessageBean) list.getAdapter().getItem(count)).getText());
        return lastMessage(page);
    }

    @Test
    public void aSpokenCommandTurnsTheNamedDeviceOn() throws Exception {
        SpeechActivity page = open();
        assertEquals(app.getString(R.string.speech_ready), ((TextView) page.findViewById(R.id.speech_status)).getText().toString());
        // Waits for the MQTT client's log line so the subscription exists before the command is
        // sent; otherwise the lamp's report could arrive unseen.
        CloudRule.await(() -> ShadowLog.getLogsForTag("MqttConnectionImpl").stream().anyMatch(log -> "subscribe done".equals(log.msg)));
        assertEquals(app.getString(R.string.voice_guidance_ok), say(page, "Turn on the bed lamp"));
        // The device at index 1 in the store is expected to be the one the command named, with dp
        // 1 now true.
        assertEquals(true, rule.cloud.store().getJSONArray("devices").getJSONObject(1).getJSONObject("dps").get("1"));
        // The lamp's report reaches the app over MQTT.
        CloudRule.await(() -> Boolean.TRUE.equals(TuyaHomeSdk.getDataInstance().getDeviceBean("lamp2").getDps().get("1")));
        // An unknown device name gets a plain answer instead of a command.
        assertEquals("I could not find that device in your home.", say(page, "Turn off the garage door"));
    }

    @Test
    public void theVoicePageShowsTheTips() throws Exception {
        SpeechActivity page = open();
        TextView todo = page.findViewById(R.id.speech_todo_tips);
        TextView control = page.findViewById(R.id.speech_control_tips);
        // The tips load asynchronously, so the test waits until both fields have text.
        CloudRule.await(() -> todo.getText().length() > 0 && control.getText().length() > 0);
        assertEquals("Turn a device on or off by its name", todo.getText().toString().split("\n")[0]);
        // The control tips include an example that uses a device name from the home.
        assertTrue(control.getText().toString().contains("Turn on Bed lamp"));
    }

    private static String lastMessage(SpeechActivity page) throws Exception {
        ListView list = page.findViewById(R.id.speech_messages);
        // Runs pending main-thread work so the adapter holds the latest message before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((MessageBean) list.getAdapter().getItem(list.getAdapter().getCount() - 1)).getText();
    }

    @Test
    public void theAssistantSaysWhyItCannotListen() throws Exception {
        SpeechActivity page = open();
        page.findViewById(R.id.speech_mic).performClick();
        // A no-match error from the recognizer becomes a chat message, not a toast.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        assertEquals(app.getString(R.string.speech_not_recognized), lastMessage(page));

        // With the permission denied, the mic tap requests it; the result is then delivered by
        // hand with request code 1, the code the page is expected to check.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        page.findViewById(R.id.speech_mic).performClick();
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(page).getLastRequestedPermission().requestedPermissions[0]);
        page.onRequestPermissionsResult(1, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(app.getString(R.string.voice_nopermissions_contentaz), lastMessage(page));

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // A null active network makes the device look offline to the page.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        page.findViewById(R.id.speech_mic).performClick();
        assertEquals(app.getString(R.string.voice_nonetwork), lastMessage(page));
    }

    @Test
    public void thePinnedShortcutOpensTheVoicePage() throws Exception {
        SpeechActivity page = open();
        // Pins the shortcut; its intent must resolve to an activity entry whose targetActivity is
        // the voice page, that is, an activity-alias.
        page.findViewById(R.id.speech_shortcut).performClick();
        ShortcutInfo shortcut = app.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0);
        assertEquals("speech_cut", shortcut.getId());
        ResolveInfo target = app.getPackageManager().resolveActivity(shortcut.getIntent(), 0);
        assertEquals(SpeechActivity.class.getName(), target.activityInfo.targetActivity);
        // The confirmation toast may be posted after the pin, so the test waits for it.
        CloudRule.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.speech_desktop_added), ShadowToast.getTextOfLatestToast());
    }
}
