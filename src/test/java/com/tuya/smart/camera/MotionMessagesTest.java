/*
 * Loads one day's motion messages for cam1 from the cloud into MoreMotionActivity, opens the first
 * message's snapshot in VideoActivity, then deletes that message in choice mode and checks both
 * the list and the store. The list fills asynchronously, so its adapter count is polled before any
 * row is touched.
 */
package com.tuya.smart.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.tuya.smart.camera.newui.activity.MoreMotionActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.personal.base.activity.VideoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cloud.CloudRule;

/** A day's motion messages of the camera, listed from the cloud, opened and deleted. */
@RunWith(RobolectricTestRunner.class)
public class MotionMessagesTest {
    @Rule
    public CloudRule rule = new CloudRule();

    @Test
    public void listsOpensAndDeletesADaysMessages() throws Exception {
        CameraSteps.logInToTheCamerasHome();

        Intent intent = MoreMotionActivity.getCameraMoreMotionActivityIntent("cam1", "2025-12-13", RuntimeEnvironment.getApplication());
        MoreMotionActivity page = Robolectric.buildActivity(MoreMotionActivity.class, intent).setup().get();
        RecyclerView rv = (RecyclerView) page.findViewById(R.id.camera_more_motion_rv);
        CloudRule.await(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("2025-12-13", ((TextView) page.findViewById(R.id.motion_date_tv)).getText().toString());
        // Laying out the RecyclerView creates its row views, so getChildAt(0) below returns the
        // first message.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        // A second list opened and left takes no taps of this one.
        Robolectric.buildActivity(MoreMotionActivity.class, intent).setup().pause().stop().destroy();

        rv.getChildAt(0).findViewById(R.id.iv_time_range_snapshot).performClick();
        Intent viewer = shadowOf(page).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), viewer.getComponent().getClassName());
        assertTrue(viewer.getStringExtra(VideoActivity.MESSAGE_MEDIA_URL).endsWith("/files/ad1.png"));

        // Row 0 is selected after the action_choice menu item has run, and the confirm button then
        // deletes it.
        page.getToolBar().getMenu().performIdentifierAction(R.id.action_choice, 0);
        rv.getChildAt(0).performClick();
        page.findViewById(R.id.camera_message_delete_confirm).performClick();
        CloudRule.await(() -> rv.getAdapter().getItemCount() == 1);
        // The store still holds two camera messages. A search of its serialized text for the
        // quoted id m2 finds none, so the removed row was m2.
        assertEquals(2, rule.cloud.store().getJSONArray("cameraMessages").size());
        assertTrue(rule.cloud.store().getJSONArray("cameraMessages").toJSONString().indexOf("\"m2\"") < 0);
    }
}
