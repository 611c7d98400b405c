/*
 * Opens the camera's cloud playback page through the URL router from a plain host activity and
 * checks it against the cloud store's cameraCloud data. page sets UTC before logging in, so day
 * labels and the "Playing from" times do not depend on the machine. Under NAME_ASCENDING,
 * aCameraWithout… sorts before aSecondCameras… ('C' before 'S'), and both sort before theNewest…,
 * so the no-storage case runs first.
 */
package com.tuya.smart.camera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import com.tuya.smart.camera.activity.CameraCloudActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

import cloud.CloudRule;
import unnamed.UrlRouter;

/**
 * Cloud playback of the camera from its route: the days and a day's recordings from the cloud, play from one,
 * pause and resume, a day without events, a second camera's own days. A camera's cloud-storage cache lives for the process,
 * so the camera without storage comes first.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CameraCloudTest {
    @Rule
    public CloudRule rule = new CloudRule();

    private CameraCloudActivity page(String devId) throws Exception {
        // The UTC default is set before login and page creation, so every later time formatting
        // uses it.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        CameraSteps.logInToTheCamerasHome();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The router starts the page on host with the camera id as extra_camera_uuid, and the
        // started intent is then built into a real page.
        UrlRouter.execute(UrlRouter.makeBuilder(host, "camera_cloud").putString("extra_camera_uuid", devId));
        return Robolectric.buildActivity(CameraCloudActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /**
     * camera_cloud_state is the page's status line, and the tests wait for its exact wording.
     */
    private static String state(Activity page) {
        return ((TextView) page.findViewById(R.id.camera_cloud_state)).getText().toString();
    }

    @Test
    public void aCameraWithoutCloudStorageSaysSo() throws Exception {
        // cam1 is removed from the store's cameraCloud object before the page opens, so the page
        // must report that it has no storage.
        rule.cloud.store().getJSONObject("cameraCloud").remove("cam1");
        CameraCloudActivity page = page("cam1");
        CloudRule.await(() -> "This camera has no cloud storage".equals(state(page)));
    }

    @Test
    public void aSecondCamerasPageShowsItsOwnDaysAfterTheFirstCamerasPage() throws Exception {
        CameraCloudActivity first = page("cam1");
        // The first page reaches its ready state before the second opens, so cam2's page is
        // checked after cam1's data was loaded. It must still list exactly one day of its own.
        CloudRule.await(() -> "Tap a recording to play it".equals(state(first)));
        android.view.ViewGroup days = (android.view.ViewGroup) page("cam2").findViewById(R.id.camera_cloud_days);
        CloudRule.await(() -> days.getChildCount() > 0);
        assertEquals("2025-12-14", ((TextView) days.getChildAt(0)).getText().toString());
        assertEquals(1, days.getChildCount());
    }

    @Test
    public void theNewestDaysRecordingsAreListedAndOnePlaysFromItsStart() throws Exception {
        CameraCloudActivity page = page("cam1");
        CloudRule.await(() -> "Tap a recording to play it".equals(state(page)));
        // cam1 has two days. The newest day gives two shortcuts, and its range list must have a
        // second row with the sound event.
        assertEquals(2, ((android.view.ViewGroup) page.findViewById(R.id.camera_cloud_days)).getChildCount());
        RecyclerView shortcuts = (RecyclerView) page.findViewById(R.id.camera_cloud_shortcuts);
        RecyclerView ranges = (RecyclerView) page.findViewById(R.id.camera_cloud_ranges);
        assertEquals(2, shortcuts.getAdapter().getItemCount());
        // measure and layout make the RecyclerView create its rows, so row 1 can be read and
        // tapped.
        ranges.measure(0, 0);
        ranges.layout(0, 0, 1000, 2000);
        assertEquals("Sound detected", ((TextView) ranges.getChildAt(1).findViewById(R.id.tv_time_range_event_model)).getText().toString());

        // Tapping the second range plays it from its own start time. The pause button switches the
        // state to Paused and back, and then reads Pause again.
        ranges.getChildAt(1).performClick();
        CloudRule.await(() -> "Playing from 11:00:10".equals(state(page)));
        Button pause = (Button) page.findViewById(R.id.camera_cloud_pause);
        pause.performClick();
        CloudRule.await(() -> "Paused".equals(state(page)));
        pause.performClick();
        CloudRule.await(() -> "Playing from 11:00:10".equals(state(page)));
        assertEquals("Pause", pause.getText().toString());

        // With the first cloud event removed from the store, tapping the first day loads it again,
        // and both lists must end empty.
        rule.cloud.store().getJSONObject("cameraCloud").getJSONObject("cam1").getJSONArray("events").remove(0);
        ((android.view.ViewGroup) page.findViewById(R.id.camera_cloud_days)).getChildAt(0).performClick();
        CloudRule.await(() -> ranges.getAdapter().getItemCount() == 0 && shortcuts.getAdapter().getItemCount() == 0);
    }
}
