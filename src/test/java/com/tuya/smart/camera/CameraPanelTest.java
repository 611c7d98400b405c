/*
 * Opens cam1's live panel through the panel caller service from a plain host activity after
 * logging in, with the class-wide MosquittoRule running, and drives it. The first test runs on a
 * phone-sized screen and follows the panel from wake and connect through mute, headset routing,
 * snapshot, recording and PTZ touches. It then uses the buttons that open the album, motion
 * alarms, settings and cloud playback, checking files on external storage and dps in the store's
 * cam1 record. The second test marks cam1 offline in the store before opening, then checks that
 * the mic button is disabled while the album button stays enabled. cam1 returns the store's own
 * device object, so a put on it changes what the page later loads.
 */
package com.tuya.smart.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.camera.activity.CameraCloudActivity;
import com.tuya.smart.camera.local.activity.LocalPhotoOrVideoActivity;
import com.tuya.smart.camera.newui.activity.CameraPanelActivity;
import com.tuya.smart.camera.newui.activity.CameraSettingActivity;
import com.tuya.smart.camera.newui.activity.MoreMotionActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import cloud.CloudRule;
import cloud.MosquittoRule;
import unnamed.AppContextHolder;

/** The camera's live panel, opened as a tap on its row opens it, against the cloud and camera stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class CameraPanelTest {
    @ClassRule
    public static MosquittoRule broker = new MosquittoRule();
    @Rule
    public CloudRule rule = new CloudRule();

    /**
     * Scans the store's devices for devId cam1. If cam1 is missing, the test fails.
     */
    private JSONObject cam1() {
        for (Object device : rule.cloud.store().getJSONArray("devices")) {
            if ("cam1".equals(((JSONObject) device).getString("devId"))) {
                return (JSONObject) device;
            }
        }
        throw new AssertionError("no cam1");
    }

    /** Waits while the main looper's clock runs on (the wake is sent again every 300 ms). */
    private static void until(Callable<Boolean> condition) throws Exception {
        CloudRule.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.call();
        });
    }

    /** Logs in, loads the second home and opens cam1's panel through the panel caller, as a row tap does. */
    private CameraPanelActivity panel() throws Exception {
        // Write permission is granted before the panel opens, because the online case expects
        // tuya_camera.png in Camera/cam1 and the offline case expects none.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CameraSteps.logInToTheCamerasHome();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AbsPanelCallerService caller = (AbsPanelCallerService) AppContextHolder.getInstance().findService(AbsPanelCallerService.class.getName());
        caller.goPanel(host, TuyaHomeSdk.getDataInstance().getDeviceBean("cam1"));
        Intent intent = shadowOf(host).getNextStartedActivity();
        // The caller must choose CameraPanelActivity for cam1's bean. The started intent is then
        // built into a real page.
        assertEquals(CameraPanelActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CameraPanelActivity.class, intent).setup().get();
    }

    /**
     * Function buttons are tagged with their icon's drawable id as a string, so each button is
     * found by the drawable it shows.
     */
    private static View func(Activity panel, int icon) {
        return ((ViewGroup) panel.findViewById(R.id.camera_panel_funcs)).findViewWithTag(String.valueOf(icon));
    }

    /**
     * Both event times are the current uptime, the touch lands at (1, 1) inside the view, and
     * metaState is 0.
     */
    private static void touch(View view, int action) {
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 1, 1, 0));
    }

    /** Each of the row's views (and the row's own) is wholly inside the screen, with a width. */
    private static void assertShown(ViewGroup row) {
        // Only the row's children are checked. A gone child passes. Any other child needs a
        // positive width and a visible rect as wide as itself, so a child cut off at the screen
        // edge fails.
        for (int i = 0; i < row.getChildCount(); i++) {
            View view = row.getChildAt(i);
            Rect shown = new Rect();
            assertTrue(view + " hidden", view.getVisibility() == View.GONE
                    || view.getWidth() > 0 && view.getGlobalVisibleRect(shown) && shown.width() == view.getWidth());
        }
    }

    /**
     * The 411 by 891 dp qualifier sets the screen that the Wi-Fi row and the function row must
     * fit.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void onAPhoneThePanelWakesConnectsAndPlaysUnmutesSavesASnapshotAndAVideoTurnsTheCameraAndOpensTheAlbumAlarmsSettingsAndCloudPlayback() throws Exception {
        CameraPanelActivity panel = panel();
        // The status overlay must be gone, and by then dp "149" in cam1's store record must be
        // true.
        until(() -> panel.findViewById(R.id.camera_panel_status).getVisibility() == View.GONE);
        assertEquals(true, cam1().getJSONObject("dps").get("149"));
        // The Wi-Fi label must read exactly "Wi-Fi 78%" before the rows are measured for fit.
        until(() -> "Wi-Fi 78%".equals(((TextView) panel.findViewById(R.id.camera_panel_wifi)).getText().toString()));
        assertShown((ViewGroup) panel.findViewById(R.id.camera_panel_wifi).getParent());
        assertShown((ViewGroup) panel.findViewById(R.id.camera_panel_funcs));
        View sound = panel.findViewById(R.id.camera_panel_mute);
        assertFalse(sound.isSelected());
        sound.performClick();
        // until keeps the looper clock moving until the mute button becomes selected.
        until(sound::isSelected);
        // The panel hears the headset: plugged in, the loudspeaker goes off.
        AudioManager audio = (AudioManager) panel.getSystemService(Context.AUDIO_SERVICE);
        // Speakerphone is turned on first, so the plug broadcast with state 1 has something to
        // turn off.
        audio.setSpeakerphoneOn(true);
        panel.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(audio.isSpeakerphoneOn());
        // The panel has already saved tuya_camera.png. A snapshot then brings the folder to two
        // files.
        File photos = new File(Environment.getExternalStorageDirectory(), "Camera/cam1");
        assertTrue(new File(photos, "tuya_camera.png").isFile());

        func(panel, R.drawable.camera_icon_photo_selector).performClick();
        until(() -> photos.list().length == 2);
        assertEquals(View.VISIBLE, panel.findViewById(R.id.camera_panel_photo).getVisibility());

        View record = func(panel, R.drawable.camera_icon_record_selector);
        record.performClick();
        until(record::isSelected);
        // While recording, the snapshot button is disabled. Stopping leaves two files in cam1's
        // video folder.
        assertFalse(func(panel, R.drawable.camera_icon_photo_selector).isEnabled());
        record.performClick();
        until(() -> !record.isSelected());
        String[] videos = new File(Environment.getExternalStorageDirectory(), "Camera/Thumbnail/cam1").list();
        assertEquals(2, videos.length);

        // Holding the left PTZ button must set dp "119" to "6" in the store, and releasing it must
        // set dp "116" to true.
        func(panel, R.drawable.camera_icon_ptz_selector).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        touch(panel.findViewById(R.id.camera_panel_ptz_left), MotionEvent.ACTION_DOWN);
        until(() -> "6".equals(cam1().getJSONObject("dps").get("119")));
        touch(panel.findViewById(R.id.camera_panel_ptz_left), MotionEvent.ACTION_UP);
        until(() -> Boolean.TRUE.equals(cam1().getJSONObject("dps").get("116")));

        // Each of these buttons must start its page. The album intent carries cam1 as
        // extra_camera_uuid.
        func(panel, R.drawable.camera_photos).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent album = shadowOf(panel).getNextStartedActivity();
        assertEquals(LocalPhotoOrVideoActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("cam1", album.getStringExtra("extra_camera_uuid"));
        func(panel, R.drawable.camera_icon_motion_selector).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MoreMotionActivity.class.getName(), shadowOf(panel).getNextStartedActivity().getComponent().getClassName());

        panel.findViewById(R.id.camera_panel_setting).performClick();
        assertEquals(CameraSettingActivity.class.getName(), shadowOf(panel).getNextStartedActivity().getComponent().getClassName());
        panel.findViewById(R.id.camera_panel_cloud).performClick();
        assertEquals(CameraCloudActivity.class.getName(), shadowOf(panel).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anOfflineCameraShowsTheOfflineStateWithTheStreamButtonsOff() throws Exception {
        // Set before panel() so the page loads cam1 already offline. The status must show the
        // offline string, and no tuya_camera.png may be saved.
        cam1().put("isOnline", false);
        CameraPanelActivity panel = panel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(panel.getString(R.string.camera_panel_offline), ((TextView) panel.findViewById(R.id.camera_panel_status)).getText().toString());
        assertFalse(func(panel, R.drawable.camera_icon_mic_selector).isEnabled());
        assertTrue(func(panel, R.drawable.camera_photos).isEnabled());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Camera/cam1/tuya_camera.png").exists());
    }
}
