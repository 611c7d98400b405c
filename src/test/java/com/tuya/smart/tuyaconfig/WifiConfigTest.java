package com.tuya.smart.tuyaconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.activity.LoginActivity;
import com.tuya.smart.tuyaconfig.base.activity.ConfigOtherModelActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import cloud.CloudRule;
import unnamed.AppContextHolder;
import unnamed.ConfigMode;

/** Wi-Fi pairing of the LAN device stand-ins through the config page, in EZ and AP mode. */
@RunWith(RobolectricTestRunner.class)
public class WifiConfigTest {
    @Rule
    public CloudRule rule = new CloudRule();
    private final Application app = RuntimeEnvironment.getApplication();

    static void logIn(Application app) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(com.tuya.smart.login.R.id.login_account)).setText("5550100001");
        ((EditText) login.findViewById(com.tuya.smart.login.R.id.login_password)).setText("alice123");
        login.findViewById(com.tuya.smart.login.R.id.login_submit).performClick();
        CloudRule.await(() -> ((AbsFamilyService) AppContextHolder.getInstance().findService(AbsFamilyService.class.getName()))
                .getCurrentHomeId() == 1001);
        shadowOf(app).clearNextStartedActivities();
    }

    private Activity configPage(int mode, String ssid, String password) throws Exception {
        logIn(app);
        Intent intent = new Intent(app, ConfigOtherModelActivity.class).putExtra("linkModel", mode);
        Activity page = Robolectric.buildActivity(ConfigOtherModelActivity.class, intent).setup().get();
        page.findViewById(R.id.status_light_option).performClick();
        ((EditText) page.findViewById(R.id.config_wifi_ssid)).setText(ssid);
        ((EditText) page.findViewById(R.id.config_wifi_pwd)).setText(password);
        page.findViewById(R.id.config_wifi_next).performClick();
        return page;
    }

    /** Runs the main looper, its clock going on 200 ms a step (the pairing polls each second), until the condition holds. */
    static void awaitRunning(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
    }

    private JSONObject device(String devId) {
        for (Object item : rule.cloud.store().getJSONArray("devices")) {
            if (devId.equals(((JSONObject) item).getString("devId"))) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    @Test
    public void ezModeAddsTheDeviceThatHeardTheWifiToTheHome() throws Exception {
        Activity page = configPage(ConfigMode.EZ.getType(), "HomeWifi", "secret123");
        awaitRunning(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("ezplug", shadowOf(page).getResultIntent().getStringExtra("devId"));
        assertEquals(1001, device("ezplug").getLongValue("gid"));
        assertTrue(TuyaHomeSdk.getDataInstance().getDeviceBean("ezplug") != null);
    }

    @Test
    public void aWrongWifiPasswordTimesOutIntoTheFailureDialog() throws Exception {
        Activity page = configPage(ConfigMode.EZ.getType(), "HomeWifi", "wrong");
        CloudRule.await(() -> device("ezplug") == null && rule.cloud.store().getJSONObject("tokens").size() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(101));
        awaitRunning(() -> ShadowDialog.getLatestDialog() != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(page.getString(R.string.config_failure_tip), message.getText().toString());
        assertEquals(null, device("ezplug"));
    }
}
