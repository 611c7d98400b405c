/*
 * Pairs a single-BLE device found by the free scan. The test sets up the BLE peer, location and
 * Bluetooth, logs in, and opens the scan page on Wi-Fi, as FreeScanTest does. It waits for two
 * rows of the same lamp product. Each tap starts the BLE config page, which finishes with the new
 * device's id, and only the first result is passed back to the scan page. gid() reads each new
 * device's home from the cloud store.
 */
package com.tuya.smart.tuyaconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.bleconfig.activity.SingleBleConfigActivity;
import com.tuya.smart.login.base.activity.LoginActivity;
import com.tuya.smart.tab.MainActivity;
import com.tuya.smart.tuyaconfig.base.tynetall.ConfigAllDMSActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;

import cloud.BlePeer;
import cloud.CloudRule;

/** The free scan's single-BLE device: a tap opens its config page, which pairs it into the home and answers the scan page. */
@RunWith(RobolectricTestRunner.class)
public class SingleBleConfigTest {
    /**
     * JUnit runs this rule around the test, and gid() reads its cloud store.
     */
    @Rule
    public CloudRule rule = new CloudRule();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aFoundBleDeviceIsPairedIntoTheHomeByItsPage() throws Exception {
        // Set up before any page is built, ahead of the scan.
        BlePeer.find("DC:23:4D:10:00:04").enter();
        // Location permission, an enabled GPS provider and Bluetooth on, which Android BLE
        // scanning depends on, are all set before the scan page starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        BluetoothAdapter.getDefaultAdapter().enable();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(com.tuya.smart.login.R.id.login_account)).setText("5550100001");
        ((EditText) login.findViewById(com.tuya.smart.login.R.id.login_password)).setText("alice123");
        login.findViewById(com.tuya.smart.login.R.id.login_submit).performClick();
        Intent[] started = new Intent[1];
        // Pops started intents until it reaches the main page's intent; others popped on the way
        // are dropped.
        CloudRule.await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null
                && started[0].getComponent().getClassName().equals(MainActivity.class.getName()));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started[0]).setup().get();
        // The menu action and the pop of the intent it starts are retried together until both
        // succeed, and started[0] is reused for the add page's intent.
        CloudRule.await(() -> main.<Toolbar>findViewById(com.tuya.smart.homepage.R.id.home_toolbar).getMenu()
                .performIdentifierAction(com.tuya.smart.homepage.R.id.home_menu_add, 0)
                && (started[0] = shadowOf(main).getNextStartedActivity()) != null);
        // Only create() runs here, so the Wi-Fi network is set before start and resume.
        ActivityController<ConfigAllDMSActivity> controller = Robolectric.buildActivity(ConfigAllDMSActivity.class, started[0]).create();
        ConfigAllDMSActivity page = controller.get();
        shadowOf((ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        controller.start().postCreate(null).resume().visible();
        ViewGroup found = page.findViewById(R.id.config_fl_free);
        // A second lamp of the same product is found by the same scan.
        View[] lamp = new View[2];
        CloudRule.await(() -> {
            // n counts lamp rows in this pass, and n++ % 2 alternates the slot. With rows plug,
            // lamp A, gateway, lamp B, A goes to lamp[0] and B to lamp[1], and a third lamp would
            // overwrite lamp[0]. Slots set in earlier passes stay set.
            for (int i = 0, n = 0; i < found.getChildCount(); i++) {
                if ("BLE lamp".equals(((TextView) found.getChildAt(i).findViewById(R.id.config_scan_name)).getText().toString())) {
                    lamp[n++ % 2] = found.getChildAt(i);
                }
            }
            return lamp[1] != null;
        });

        lamp[0].performClick();
        ShadowActivity.IntentForResult config = shadowOf(page).getNextStartedActivityForResult();
        // 2047 marks the BLE config request, unlike the gateway bind page's 2046.
        assertEquals(2047, config.requestCode);
        SingleBleConfigActivity configPage = Robolectric.buildActivity(SingleBleConfigActivity.class, config.intent).setup().get();
        CloudRule.await(configPage::isFinishing);
        String devId = shadowOf(configPage).getResultIntent().getStringExtra("key_deviceId");
        assertEquals(1001, gid(devId));
        // Results are not passed between separately built activities, so the scan page gets this
        // result by hand before its finish tip is checked.
        shadowOf(page).receiveResult(config.intent, shadowOf(configPage).getResultCode(), shadowOf(configPage).getResultIntent());
        assertEquals(View.VISIBLE, lamp[0].findViewById(R.id.config_finish_tip).getVisibility());

        lamp[1].performClick();
        SingleBleConfigActivity second = Robolectric.buildActivity(SingleBleConfigActivity.class,
                shadowOf(page).getNextStartedActivityForResult().intent).setup().get();
        CloudRule.await(second::isFinishing);
        String secondId = shadowOf(second).getResultIntent().getStringExtra("key_deviceId");
        // The second lamp of the same product becomes a separate device in the same home.
        assertNotEquals(devId, secondId);
        assertEquals(1001, gid(secondId));
    }

    /**
     * Returns the home id of the stored record with this devId, or 0 when none matches, so a
     * missing record fails the assertion as 0 instead of a null dereference.
     */
    private long gid(String devId) {
        for (Object item : rule.cloud.store().getJSONArray("devices")) {
            if (devId.equals(((JSONObject) item).getString("devId"))) {
                return ((JSONObject) item).getLongValue("gid");
            }
        }
        return 0;
    }
}
