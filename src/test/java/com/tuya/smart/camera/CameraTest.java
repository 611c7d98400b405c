/*
 * Exercises DpCamera, the dp layer under the camera screens, against the test cloud and an MQTT
 * broker. camera() logs in, registers this test on the SDK event bus so that onEvent collects each
 * CameraNotifyModel into events, and builds a DpCamera for cam1 whose string callback removes
 * entries from pending. Tests put an id into pending, issue a write, and take an empty set as
 * proof that the callback fired. Values are checked by polling the getters and the cloud store.
 */
package com.tuya.smart.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.camera.activity.CameraFirmwareActivity;
import com.tuya.smart.camera.camerasdk.bean.OperatorMsgBean;
import com.tuya.smart.camera.camerasdk.event.model.CameraNotifyModel;
import com.tuya.smart.camera.camerasdk.operate.dp.DpCamera;
import com.tuya.smart.camera.newui.activity.CameraPanelActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import cloud.CloudRule;
import cloud.MosquittoRule;
import unnamed.AppContextHolder;

/** The camera's SDK layer (dps, wake, firmware) after a log-in, against the cloud and camera stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {
    /**
     * A class rule, so one broker serves every test of the class, while CloudRule applies per
     * test.
     */
    @ClassRule
    public static MosquittoRule broker = new MosquittoRule();
    @Rule
    public CloudRule rule = new CloudRule();

    private final List<CameraNotifyModel> events = new ArrayList<>();
    private final Set<String> pending = new HashSet<>();

    /**
     * Public so the event bus can call it. events keeps arrival order, so index 0 is the first
     * notification after registration.
     */
    public void onEvent(CameraNotifyModel event) {
        events.add(event);
    }

    private DpCamera camera() throws Exception {
        CameraSteps.logInToTheCamerasHome();
        TuyaSmartSdk.getEventBus().register(this);
        // pending::remove is the callback, so each string DpCamera reports back is deleted from
        // pending.
        return new DpCamera(TuyaHomeSdk.getDataInstance().getDeviceBean("cam1"), pending::remove);
    }

    private Object dp(String id) {
        return cam1().getJSONObject("dps").get(id);
    }

    private com.alibaba.fastjson.JSONObject cam1() {
        for (Object device : rule.cloud.store().getJSONArray("devices")) {
            if ("cam1".equals(((com.alibaba.fastjson.JSONObject) device).getString("devId"))) {
                return (com.alibaba.fastjson.JSONObject) device;
            }
        }
        return null;
    }

    @Test
    public void aSettingIsWrittenAsItsDpAndReadBack() throws Exception {
        DpCamera camera = camera();
        assertFalse(camera.isMotionTrackingOpen());
        OperatorMsgBean bean = new OperatorMsgBean();
        camera.enableMotionTrackingSwitch(true, bean);
        // The bean's id is added after the write is issued. pending therefore ends empty only if
        // the callback arrives asynchronously, after this add.
        pending.add(bean.getId());
        CloudRule.await(camera::isMotionTrackingOpen);
        assertEquals(true, dp("161"));
        assertTrue(pending.isEmpty());
        assertEquals(CameraNotifyModel.ACTION.DP_UPDATE, events.get(0).getAction());
        camera.requestWifiSignal(new OperatorMsgBean());
        // The wifi signal comes through its own request, and the getter is polled until it returns
        // the string 78.
        CloudRule.await(() -> "78".equals(camera.getWifiSignalValue()));
    }

    @Test
    public void theWakeSignalReachesTheCameraOverMqtt() throws Exception {
        DpCamera camera = camera();
        CloudRule.await(() -> {
            // The wake command is sent again on every poll. Polling ends only when the store shows
            // dp 149 as true, so one lost send does not fail the test.
            camera.enableWirelessWake();
            return Boolean.TRUE.equals(dp("149"));
        });
        camera.requestWirelessWakeValue(new OperatorMsgBean());
        CloudRule.await(() -> Boolean.TRUE.equals(camera.isWirelessAwake()));
    }

    @Test
    public void thePanelsVersionCheckOpensTheCameraFirmwarePageWhichInstallsTheNewerFirmware() throws Exception {
        camera();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AbsPanelCallerService caller = (AbsPanelCallerService) AppContextHolder.getInstance().findService(AbsPanelCallerService.class.getName());
        caller.goPanel(host, TuyaHomeSdk.getDataInstance().getDeviceBean("cam1"));
        CameraPanelActivity panel = Robolectric.buildActivity(CameraPanelActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The panel's version check is expected to show an AlertDialog, and pressing its positive
        // button is what leads to the firmware page.
        CloudRule.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A one-slot array lets the lambda keep the intent it found. Each poll takes the next
        // started intent, so intents for other activities are skipped until the firmware page's
        // intent comes up.
        Intent[] started = new Intent[1];
        CloudRule.await(() -> (started[0] = shadowOf(panel).getNextStartedActivity()) != null
                && started[0].getComponent() != null && CameraFirmwareActivity.class.getName().equals(started[0].getComponent().getClassName()));
        CameraFirmwareActivity page = Robolectric.buildActivity(CameraFirmwareActivity.class, started[0]).setup().get();
        CloudRule.await(() -> page.findViewById(R.id.camera_firmware_upgrade).isEnabled());
        assertEquals("Running 3.0.0, newest 3.1.0", ((TextView) page.findViewById(R.id.camera_firmware_version)).getText().toString());
        page.findViewById(R.id.camera_firmware_upgrade).performClick();
        CloudRule.await(() -> {
            // Each poll advances the main looper by 200 ms so that delayed steps of the upgrade
            // run on Robolectric's clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return "Running 3.1.0, newest 3.1.0".equals(((TextView) page.findViewById(R.id.camera_firmware_version)).getText().toString());
        });
        assertFalse(page.findViewById(R.id.camera_firmware_upgrade).isEnabled());
    }

    @Test
    public void anOfflineCameraFailsTheWrite() throws Exception {
        DpCamera camera = camera();
        // The store is changed after the camera is built, so the device is offline only for the
        // write that follows.
        cam1().put("isOnline", false);
        OperatorMsgBean bean = new OperatorMsgBean();
        pending.add("134");
        camera.enableMovementCheck(false, bean);
        CloudRule.await(() -> pending.isEmpty());
        CloudRule.await(() -> !events.isEmpty());
        // Status 0 on the first event, with dp 134 still true in the store, shows the write was
        // reported as failed and not applied.
        assertEquals(0, events.get(0).getStatus());
        assertEquals(true, dp("134"));
    }
}
