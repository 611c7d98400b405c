/*
 * Drives the camera settings screens under Robolectric and checks each change in the cloud rule's
 * JSON store. Each test logs in through CameraSteps, opens the settings page by route, finds a
 * list row by its title text, acts on it, and then polls cam1's stored record until the expected
 * dp value appears. Sub-pages are built from the intent the previous page started, because
 * Robolectric records started activities instead of launching them.
 */
package com.tuya.smart.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.camera.activity.CameraMotionAreaActivity;
import com.tuya.smart.camera.newui.activity.CameraElectricActivity;
import com.tuya.smart.camera.newui.activity.CameraSettingActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cloud.CloudRule;
import unnamed.UrlRouter;

/** The camera's settings list (route camera_setting), its battery and motion-area pages, writing their dps to the camera. */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingsTest {
    @Rule
    public CloudRule rule = new CloudRule();

    /**
     * devId travels as extra_camera_uuid. An id the home does not know gives a page that finishes
     * during setup, as the last test checks.
     */
    private CameraSettingActivity settings(String devId) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UrlRouter.execute(UrlRouter.makeBuilder(host, "camera_setting").putString("extra_camera_uuid", devId));
        return Robolectric.buildActivity(CameraSettingActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private static View row(Activity page, String title) {
        RecyclerView rv = (RecyclerView) page.findViewById(R.id.rv_common_list);
        // Without a measure and layout the RecyclerView creates no child views, so getChildCount
        // would be 0. The 1000 by 3000 box limits which rows exist, and a row laid out past it is
        // not found.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 3000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.camera_settings_title)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /**
     * Returns the live record of cam1 in the store, so puts on it change what the cloud holds. It
     * returns null when no device has that id, and dp would then throw a NullPointerException.
     */
    private JSONObject cam1() {
        for (Object device : rule.cloud.store().getJSONArray("devices")) {
            if ("cam1".equals(((JSONObject) device).getString("devId"))) {
                return (JSONObject) device;
            }
        }
        return null;
    }

    private Object dp(String id) {
        return cam1().getJSONObject("dps").get(id);
    }

    @Test
    public void aSwitchWritesItsDpToTheCamera() throws Exception {
        // Skills that name no p2pType still open the camera.
        cam1().put("skills", JSONObject.parseObject("{\"lowPower\":1}"));
        // The skills change above is made before this step loads the home, so cam1 is fetched with
        // it.
        CameraSteps.logInToTheCamerasHome();
        CameraSettingActivity page = settings("cam1");
        row(page, "Motion tracking").findViewById(R.id.camera_settings_switch).performClick();
        CloudRule.await(() -> Boolean.TRUE.equals(dp("161")));
    }

    @Test
    public void theBatteryPageWritesTheLowBatteryAlarmAsDp147() throws Exception {
        CameraSteps.logInToTheCamerasHome();
        CameraSettingActivity page = settings("cam1");
        row(page, "Battery").performClick();
        Intent started = shadowOf(page).getNextStartedActivity();
        CameraElectricActivity electric = Robolectric.buildActivity(CameraElectricActivity.class, started).setup().get();
        assertEquals("80%", ((TextView) row(electric, "Battery level").findViewById(R.id.camera_settings_subtitle)).getText().toString());
        SeekBar bar = (SeekBar) row(electric, "Low battery alarm (%)").findViewById(R.id.camera_settings_seekbar);
        assertEquals(20, bar.getProgress());
        bar.setProgress(30);
        // setProgress alone fires only onProgressChanged with fromUser false. The listener's
        // onStopTrackingTouch is therefore called by hand, as when a user lifts a finger, and the
        // dp 147 write is expected to follow that call.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        CloudRule.await(() -> Integer.valueOf(30).equals(dp("147")));
        // row() lays out and searches the list again on each poll, so the subtitle is read from
        // whichever view holds that title at the time.
        CloudRule.await(() -> "30".equals(((TextView) row(electric, "Low battery alarm (%)").findViewById(R.id.camera_settings_subtitle)).getText().toString()));
    }

    @Test
    public void theMotionAreaRowOpensItsPageWhichSavesTheAreaAsDp169() throws Exception {
        CameraSteps.logInToTheCamerasHome();
        CameraSettingActivity settings = settings("cam1");
        row(settings, "Motion area").performClick();
        Intent started = shadowOf(settings).getNextStartedActivity();
        CameraMotionAreaActivity page = Robolectric.buildActivity(CameraMotionAreaActivity.class, started).setup().get();
        View area = page.findViewById(R.id.camera_motion_area);
        // The area is expected to be 640 pixels wide, so the touch below at x 320 falls on its
        // horizontal middle.
        assertEquals(640, area.getLayoutParams().width);
        page.findViewById(R.id.camera_motion_picture).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 320, 180, 0));
        page.findViewById(R.id.camera_motion_save).performClick();
        CloudRule.await(page::isFinishing);
        // Dp 169 holds the area as a JSON string, so it is parsed before its num and region0
        // fields are checked.
        JSONObject saved = JSONObject.parseObject((String) dp("169"));
        assertEquals(1, saved.getIntValue("num"));
        assertEquals(50, saved.getJSONObject("region0").getIntValue("x"));
        assertEquals(100, saved.getJSONObject("region0").getIntValue("ylen"));
    }

    @Test
    public void thePageOfAnUnknownCameraCloses() throws Exception {
        // No log-in happens here, so no device named nope is known and the page closes itself
        // during setup.
        assertTrue(settings("nope").isFinishing());
    }
}
