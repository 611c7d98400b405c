package com.tuya.smart.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.widget.ListView;
import android.widget.TextView;

import com.tuya.smart.speech.activity.SpeechActivity;
import com.tuya.smart.speech.bean.MessageBean;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import cloud.CloudRule;
import unnamed.UrlRouter;

/** The voice assistant page (route "speech"): the chat, the voice tips and the launcher shortcut. */
@RunWith(RobolectricTestRunner.class)
public class SpeechTest {
    @Rule
    public CloudRule rule = new CloudRule();
    private final Application app = RuntimeEnvironment.getApplication();

    /** The device has Google's recognizer and the app may record. */
    @Before
    public void platform() {
        ResolveInfo recognizer = new ResolveInfo();
        recognizer.serviceInfo = new ServiceInfo();
        recognizer.serviceInfo.packageName = "com.google.android.googlequicksearchbox";
        recognizer.serviceInfo.name = "RecognitionService";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(RecognitionService.SERVICE_INTERFACE), recognizer);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    private SpeechActivity open() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UrlRouter.open(from, "speech");
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(SpeechActivity.class, intent).setup().get();
    }

    private static String lastMessage(SpeechActivity page) throws Exception {
        ListView list = page.findViewById(R.id.speech_messages);
        CloudRule.await(() -> list.getAdapter().getCount() > 0);
        return ((MessageBean) list.getAdapter().getItem(list.getAdapter().getCount() - 1)).getText();
    }

    @Test
    public void withoutANetworkTheAssistantSaysSo() throws Exception {
        SpeechActivity page = open();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        page.findViewById(R.id.speech_mic).performClick();
        assertEquals(app.getString(R.string.voice_nonetwork), lastMessage(page));
    }

    @Test
    public void thePinnedShortcutOpensTheVoicePage() throws Exception {
        SpeechActivity page = open();
        page.findViewById(R.id.speech_shortcut).performClick();
        ShortcutInfo shortcut = app.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0);
        assertEquals("speech_cut", shortcut.getId());
        ResolveInfo target = app.getPackageManager().resolveActivity(shortcut.getIntent(), 0);
        assertEquals(SpeechActivity.class.getName(), target.activityInfo.targetActivity);
        CloudRule.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.speech_desktop_added), ShadowToast.getTextOfLatestToast());
    }
}
