/*
 * Drives the add-device flow end to end. openConfig logs in, makes location, GPS, Bluetooth and
 * Wi-Fi available, brings a BLE peer into range, opens the scan page from the main page's menu,
 * taps the scanned row of the given name and returns the started config request. answer runs the
 * mesh config page until it finishes and passes its result back to the scan page. The tests then
 * read the cloud store, the peer's record and the scan row's tips. main, page, lamp and controller
 * are set only by openConfig and are read by the other helpers and by closeScan, so every test
 * calls openConfig first.
 */
package com.tuya.smart.bluemesh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.bluemesh.activity.MeshConfigActivity;
import com.tuya.smart.bluemesh.activity.MeshGwConfigActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.tab.MainActivity;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.activity.FreeScanConfigCompleteActivity;
import com.tuya.smart.tuyaconfig.base.tynetall.ConfigAllDMSActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import cloud.BlePeer;
import cloud.CloudRule;

/**
 * The free scan's unprovisioned SIG-mesh node: a tap opens the mesh config page, which adds it to the home's SIG mesh;
 * its mesh gateway: a tap opens the mesh gateway config page, which sends it the Wi-Fi over BLE into the home.
 */
@RunWith(RobolectricTestRunner.class)
public class MeshConfigTest {
    /**
     * Peer addresses for BlePeer.find: openConfig brings the one it is given into range, and the
     * first test later reads the node's record through its address.
     */
    private static final String NODE = "DC:23:4D:30:00:01";
    private static final String GATEWAY = "DC:23:4D:10:00:03";

    @Rule
    public CloudRule rule = new CloudRule();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by openConfig: main is the home page, page and controller are the scan page and its
     * lifecycle, and lamp is the tapped scan row, whose tips the tests read after the result
     * arrives.
     */
    private MainActivity main;
    private ConfigAllDMSActivity page;
    private View lamp;
    private ActivityController<ConfigAllDMSActivity> controller;

    /** The scan page closes, its BLE scan with it. */
    @After
    public void closeScan() {
        // Takes the scan page through pause, stop and destroy so the scan it runs ends with the
        // test.
        controller.pause().stop().destroy();
    }

    /**
     * Uses the default node, whose row is titled "SIG lamp" and whose tap must start its page for
     * request code 2048.
     */
    private ShadowActivity.IntentForResult openConfig() throws Exception {
        return openConfig(NODE, "SIG lamp", 2048);
    }

    /** Erin logs in with the peer near; the main page's "add device" scan shows it; its tap asks for its config page. */
    private ShadowActivity.IntentForResult openConfig(String mac, String name, int request) throws Exception {
        // Login comes first because it seeds the account and loads the home that the scan's device
        // is added to.
        MeshTest.logIn(rule);
        // Location permission, an enabled GPS provider and an enabled adapter are all in place
        // before the main page and its scan open.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        BluetoothAdapter.getDefaultAdapter().enable();
        // The peer enters range before any scan starts, so the scan page can find it.
        BlePeer.find(mac).enter();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The add item may not be handled right after setup, so the action is repeated under await
        // until performIdentifierAction returns true.
        CloudRule.await(() -> main.<Toolbar>findViewById(com.tuya.smart.homepage.R.id.home_toolbar).getMenu()
                .performIdentifierAction(com.tuya.smart.homepage.R.id.home_menu_add, 0));
        // The scan page is built from the intent the main page started, but it is only created
        // here. The Wi-Fi network is set on that page's connectivity manager between create and
        // start.
        controller = Robolectric.buildActivity(ConfigAllDMSActivity.class,
                shadowOf(main).getNextStartedActivity()).create();
        page = controller.get();
        shadowOf((ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        // The page's lifecycle continues only after the Wi-Fi network is in place.
        controller.start().postCreate(null).resume().visible();
        ViewGroup found = page.findViewById(R.id.config_fl_free);
        // Rows are added as peers are heard. Each pass keeps the last child whose config_scan_name
        // text equals name, and await repeats the pass until one matches.
        CloudRule.await(() -> {
            for (int i = 0; i < found.getChildCount(); i++) {
                if (name.equals(((TextView) found.getChildAt(i).findViewById(R.id.config_scan_name)).getText().toString())) {
                    lamp = found.getChildAt(i);
                }
            }
            return lamp != null;
        });
        // The row's tap must start a page for result. Its request code shows which page was
        // chosen: 2048 for the node and 2049 for the gateway in these tests.
        lamp.performClick();
        ShadowActivity.IntentForResult config = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(request, config.requestCode);
        return config;
    }

    /** The config page runs; its answer reaches the scan page. */
    private MeshConfigActivity answer(ShadowActivity.IntentForResult config) throws Exception {
        // setup runs the config page through its start. await then runs the looper until the page
        // finishes itself, which for a node that never answers takes the whole retry time.
        MeshConfigActivity configPage = Robolectric.buildActivity(MeshConfigActivity.class, config.intent).setup().get();
        MeshTest.await(configPage::isFinishing);
        // The config page's result code and intent are delivered by hand through receiveResult,
        // matched to the original request intent. The row's tips are checked only after this.
        shadowOf(page).receiveResult(config.intent, shadowOf(configPage).getResultCode(), shadowOf(configPage).getResultIntent());
        return configPage;
    }

    /**
     * Collects the title text of each laid-out home list row that has a home_device_title view,
     * skipping rows without one.
     */
    private List<String> homeTitles() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < homeList().getChildCount(); i++) {
            TextView title = homeList().getChildAt(i).findViewById(com.tuya.smart.homepage.R.id.home_device_title);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    private RecyclerView homeList() {
        // A RecyclerView has child rows only after layout, so each call measures and lays out the
        // list at exactly 1080 by 4000 pixels. Rows below that height are not children and are not
        // seen.
        RecyclerView list = main.findViewById(com.tuya.smart.homepage.R.id.home_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** The switch of the home list's row of that title. */
    private View homeSwitch(String name) {
        // Keeps the last matching row. If no row matches, row stays null and the findViewById
        // below throws a NullPointerException.
        View row = null;
        for (int i = 0; i < homeList().getChildCount(); i++) {
            TextView title = homeList().getChildAt(i).findViewById(com.tuya.smart.homepage.R.id.home_device_title);
            row = title != null && title.getText().toString().equals(name) ? homeList().getChildAt(i) : row;
        }
        return row.findViewById(com.tuya.smart.homepage.R.id.home_device_switch);
    }

    @Test
    public void aFoundSigMeshNodeIsProvisionedIntoTheHome() throws Exception {
        // success_data is a JSON array of device ids, and exactly one device must have been
        // provisioned.
        MeshConfigActivity configPage = answer(openConfig());
        List<String> added = JSON.parseArray(shadowOf(configPage).getResultIntent().getStringExtra("success_data"), String.class);
        assertEquals(1, added.size());
        JSONObject device = null;
        // The store is searched for that id. The device must carry gid 1003 and meshId sig-1003,
        // and the node's own record must hold appKeyIndex 0x085.
        for (Object item : rule.cloud.store().getJSONArray("devices")) {
            if (added.get(0).equals(((JSONObject) item).getString("devId"))) {
                device = (JSONObject) item;
            }
        }
        assertEquals(1003, device.getLongValue("gid"));
        assertEquals("sig-1003", device.getString("meshId"));
        assertEquals(0x085, BlePeer.find(NODE).record.getIntValue("appKeyIndex"));
        assertEquals(View.VISIBLE, lamp.findViewById(R.id.config_finish_tip).getVisibility());

        // The success page lists it; once saved, the home list shows it.
        page.findViewById(R.id.config_scan_all_intent).performClick();
        FreeScanConfigCompleteActivity done = Robolectric.buildActivity(FreeScanConfigCompleteActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        ViewGroup list = done.findViewById(R.id.config_success_list);
        // The success list fills asynchronously, so the save waits until it has its one row.
        CloudRule.await(() -> list.getChildCount() == 1);
        done.findViewById(R.id.config_success_save).performClick();
        CloudRule.await(() -> homeTitles().contains("SIG lamp"));

        // Online through the home's SIG mesh, it is switched from its row.
        MeshTest.await(() -> homeSwitch("SIG lamp").getVisibility() == View.VISIBLE);
        homeSwitch("SIG lamp").performClick();
        JSONObject lampDevice = device;
        // The switch's effect is checked in the cloud store: dp "1" in the device record's dps
        // must become true.
        MeshTest.await(() -> lampDevice.getJSONObject("dps").getBooleanValue("1"));
    }

    @Test
    public void aNodeThatNeverAnswersIsRetriedThenShownFailed() throws Exception {
        ShadowActivity.IntentForResult config = openConfig();
        // The node goes out of range after the page's scan heard it, before the page connects to it.
        new Handler(Looper.getMainLooper()).postDelayed(() -> BlePeer.find(NODE).leave(), 1000);
        // uptimeMillis is Robolectric's looper clock, which await moves 100 ms per step, so the
        // elapsed time counts the page's scheduled retries rather than real time: 5 × 3000 + 4 ×
        // 5000 = 35000 ms.
        long start = SystemClock.uptimeMillis();
        MeshConfigActivity configPage = answer(config);
        // 5 attempts of 3 s, then 4 of 5 s
        assertTrue(SystemClock.uptimeMillis() - start >= 35000);
        // An empty JSON array as success_data means nothing was provisioned, and the row shows its
        // retry tip.
        assertEquals("[]", shadowOf(configPage).getResultIntent().getStringExtra("success_data"));
        assertEquals(View.VISIBLE, lamp.findViewById(R.id.config_retry_tip).getVisibility());
    }

    @Test
    public void aFoundMeshGatewayJoinsTheWifiAndTheHome() throws Exception {
        // The gateway's row has its own name, and its tap must start the gateway page with request
        // code 2049.
        ShadowActivity.IntentForResult config = openConfig(GATEWAY, "Mesh gateway", 2049);
        MeshGwConfigActivity gateway = Robolectric.buildActivity(MeshGwConfigActivity.class, config.intent).setup().get();
        ((EditText) gateway.findViewById(R.id.config_wifi_ssid)).setText("HomeWifi");
        ((EditText) gateway.findViewById(R.id.config_wifi_pwd)).setText("secret123");
        // The next button takes the typed SSID and password, and await runs the looper until the
        // gateway page finishes.
        gateway.findViewById(R.id.config_wifi_next).performClick();
        MeshTest.await(gateway::isFinishing);
        // This page returns the new device's id in a devId extra rather than in a success_data
        // array.
        String devId = shadowOf(gateway).getResultIntent().getStringExtra("devId");
        shadowOf(page).receiveResult(config.intent, shadowOf(gateway).getResultCode(), shadowOf(gateway).getResultIntent());
        JSONObject device = null;
        for (Object item : rule.cloud.store().getJSONArray("devices")) {
            if (((JSONObject) item).getString("devId").equals(devId)) {
                device = (JSONObject) item;
            }
        }
        // The device must be in the cloud store under gid 1003 and in the SDK's local device
        // cache.
        assertEquals(1003, device.getLongValue("gid"));
        assertTrue(TuyaHomeSdk.getDataInstance().getDeviceBean(devId) != null);
        assertEquals(View.VISIBLE, lamp.findViewById(R.id.config_finish_tip).getVisibility());
    }
}
