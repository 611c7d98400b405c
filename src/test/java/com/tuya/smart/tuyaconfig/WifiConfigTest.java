/*
 * Pairs Wi-Fi devices through the config page in EZ and AP mode and through the BLE+Wi-Fi pages,
 * and checks the cloud store for what joined the home. logIn and awaitRunning are static and
 * shared with the other test classes. awaitRunning moves the main looper's clock forward, so page
 * timers run without real waiting. Pages built through open() are kept in pages and torn down
 * after each test. The time-up cases jump the clock 101 s in one step, then look for the finished
 * page or the failure dialog.
 */
package com.tuya.smart.tuyaconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.ble.api.BleConfigService;
import com.tuya.smart.ble.api.OnScanListener;
import com.tuya.smart.ble.api.ScanDeviceBean;
import com.tuya.smart.bleconfig.activity.FreeWifiBleConfigActivity;
import com.tuya.smart.bleconfig.activity.WifiBleConfigActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.activity.LoginActivity;
import com.tuya.smart.tab.MainActivity;
import com.tuya.smart.tuyaconfig.base.activity.ConfigOtherModelActivity;
import com.tuya.smart.tuyaconfig.base.activity.FreeScanAllDeviceConfigActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cloud.CloudRule;
import unnamed.AppContextHolder;
import unnamed.ConfigMode;

/** Wi-Fi pairing: the LAN device stand-ins through the config page in EZ and AP mode, and the BLE+Wi-Fi pages. */
@RunWith(RobolectricTestRunner.class)
public class WifiConfigTest {
    /**
     * The id the BLE scan reports for the plug; the cloud records the paired device as "bw-" +
     * PLUG.
     */
    private static final String PLUG = "bwplug0002a7c4e9";
    @Rule
    public CloudRule rule = new CloudRule();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers in the order they were opened; the dialog test removes the first one itself.
     */
    private final List<ActivityController<?>> pages = new ArrayList<>();
    /**
     * Set by configPage; the BLE+Wi-Fi route test declares its own local with this name.
     */
    private MainActivity main;

    /** The pages a test opened close at its end, as they leave the event bus. */
    @After
    public void closePages() {
        // Pages removed from the list earlier are not torn down a second time.
        for (ActivityController<?> page : pages) {
            page.pause().stop().destroy();
        }
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        pages.add(controller);
        return controller.get();
    }

    /**
     * Logs in through the login page and waits until the family service, looked up by class name
     * in AppContextHolder, reports home 1001 as current. It then clears the started-activity
     * queue, so the main page's intent from login does not turn up in later getNextStartedActivity
     * calls on the app's shadow, such as the one for the NB scan.
     */
    static void logIn(Application app) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(com.tuya.smart.login.R.id.login_account)).setText("5550100001");
        ((EditText) login.findViewById(com.tuya.smart.login.R.id.login_password)).setText("alice123");
        login.findViewById(com.tuya.smart.login.R.id.login_submit).performClick();
        CloudRule.await(() -> ((AbsFamilyService) AppContextHolder.getInstance().findService(AbsFamilyService.class.getName()))
                .getCurrentHomeId() == 1001);
        shadowOf(app).clearNextStartedActivities();
    }

    /**
     * mode goes in as the linkModel extra. The main page is opened first so its home list can be
     * checked.
     */
    private Activity configPage(int mode, String ssid, String password) throws Exception {
        logIn(app);
        main = open(MainActivity.class, new Intent(app, MainActivity.class));
        Intent intent = new Intent(app, ConfigOtherModelActivity.class).putExtra("linkModel", mode);
        Activity page = open(ConfigOtherModelActivity.class, intent);
        page.findViewById(R.id.status_light_option).performClick();
        ((EditText) page.findViewById(R.id.config_wifi_ssid)).setText(ssid);
        ((EditText) page.findViewById(R.id.config_wifi_pwd)).setText(password);
        page.findViewById(R.id.config_wifi_next).performClick();
        return page;
    }

    /** Runs the main looper, its clock going on 200 ms a step (the pairing polls each second), until the condition holds. */
    static void awaitRunning(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // The deadline is 60 s of wall time. Each step takes at least its 20 ms sleep, so at most
        // about 3000 steps, or about 600 s of looper time, run before the timeout. A page that
        // polls each second gets one poll per five steps.
        long end = System.currentTimeMillis() + 60000;
        // The condition is checked before the first step, so a condition that already holds moves
        // no clock.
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

    /** EZ mode: every device that hears the Wi-Fi while the page waits joins the home and its list; the time up closes the page. */
    @Test
    public void ezModeAddsEveryDeviceThatHeardTheWifiToTheHome() throws Exception {
        Activity page = configPage(ConfigMode.EZ.getType(), "HomeWifi", "secret123");
        awaitRunning(() -> FreeScanTest.homeTitles(main).contains("Kitchen plug"));
        // The record is added to unpaired while the page is still waiting, so a device that shows
        // up mid-wait must join too.
        rule.cloud.store().getJSONArray("unpaired").add(JSONObject.parseObject(
                "{'devId': 'ezplug2', 'kind': 'ez', 'name': 'Desk plug', 'productId': 'p-plug', 'dps': {'1': false}}"));
        awaitRunning(() -> FreeScanTest.homeTitles(main).contains("Desk plug"));
        assertEquals(1001, device("ezplug2").getLongValue("gid"));
        // The page stays open after devices join; only the end of the wait closes it.
        assertFalse(page.isFinishing());
        // One 101 s jump of the looper clock ends the wait, and awaitRunning then runs the looper
        // until the page finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(101));
        awaitRunning(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void aWrongWifiPasswordTimesOutIntoTheFailureDialog() throws Exception {
        Activity page = configPage(ConfigMode.EZ.getType(), "HomeWifi", "wrong");
        // With the wrong password no ezplug record exists, and the store's tokens object holds a
        // single entry.
        CloudRule.await(() -> device("ezplug") == null && rule.cloud.store().getJSONObject("tokens").size() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(101));
        awaitRunning(() -> ShadowDialog.getLatestDialog() != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(page.getString(R.string.config_failure_tip), message.getText().toString());
        assertEquals(null, device("ezplug"));
    }

    @Test
    public void apModeHandsTheWifiAndTheTokenToTheDeviceOnItsAccessPoint() throws Exception {
        // The BSSID is set on the Wi-Fi connection info before the config page is built, so it is
        // in place when AP mode starts.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setBSSID("02:00:00:00:00:01");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        Activity page = configPage(ConfigMode.AP.getType(), "HomeWifi", "secret123");
        // In AP mode the page finishes by itself and returns aplamp as the devId.
        awaitRunning(page::isFinishing);
        assertEquals("aplamp", shadowOf(page).getResultIntent().getStringExtra("devId"));
        assertEquals(1001, device("aplamp").getLongValue("gid"));
        awaitRunning(() -> FreeScanTest.homeTitles(main).contains("Hall lamp"));
    }

    /** The BLE scan of the registered service, as the free-scan page runs it, until the BLE+Wi-Fi plug is heard. */
    private void scanBlePlug() throws Exception {
        // Found by class name in AppContextHolder.
        BleConfigService service = (BleConfigService) AppContextHolder.getInstance().findService(BleConfigService.class.getName());
        boolean[] heard = {false};
        service.startLeScan(true, new OnScanListener() {
            public void onScanStart() {
            }

            public void onNewDevice(ScanDeviceBean bean) {
                // |= keeps heard true once the plug has been reported, whatever devices are
                // reported later.
                heard[0] |= PLUG.equals(bean.getId());
            }

            public void onScanStop() {
            }

            public void onScanOver() {
            }
        });
        awaitRunning(() -> heard[0]);
        // Stopping once the plug is heard keeps this scan from running into the later steps.
        service.stopLeScan();
    }

    /** The free scan's BLE+Wi-Fi row (main page → add device → its tap): the Wi-Fi step, the credentials over BLE, the device in the home, the outcome back to the scan page. */
    @Test
    public void bleWifiRouteProvisionsTheFoundPeerIntoTheHome() throws Exception {
        logIn(app);
        // The same permission, GPS and Bluetooth set-up as the single-BLE test, so the scan page
        // can find BLE rows.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        BluetoothAdapter.getDefaultAdapter().enable();
        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
        // Retried until performIdentifierAction returns true, meaning the add item was handled.
        CloudRule.await(() -> main.<Toolbar>findViewById(com.tuya.smart.homepage.R.id.home_toolbar).getMenu()
                .performIdentifierAction(com.tuya.smart.homepage.R.id.home_menu_add, 0));
        // Only create() runs, and the controller is recorded in pages for teardown, so the Wi-Fi
        // network is set before start and resume.
        ActivityController<ConfigAllDMSActivity> controller = Robolectric.buildActivity(ConfigAllDMSActivity.class,
                shadowOf(main).getNextStartedActivity()).create();
        pages.add(controller);
        ConfigAllDMSActivity scan = controller.get();
        shadowOf((ConnectivityManager) scan.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        controller.start().postCreate(null).resume().visible();
        ViewGroup found = scan.findViewById(R.id.config_fl_free);
        View[] plug = new View[1];
        // Keeps the last row named BLE Wi-Fi plug, polling while the looper clock moves.
        awaitRunning(() -> {
            for (int i = 0; i < found.getChildCount(); i++) {
                if ("BLE Wi-Fi plug".equals(((TextView) found.getChildAt(i).findViewById(R.id.config_scan_name)).getText().toString())) {
                    plug[0] = found.getChildAt(i);
                }
            }
            return plug[0] != null;
        });
        // The all-devices page sends the same row to the BLE+Wi-Fi page too.
        scan.findViewById(R.id.config_ll_more_device).performClick();
        Activity all = open(FreeScanAllDeviceConfigActivity.class, shadowOf(scan).getNextStartedActivity());
        RecyclerView rows = all.findViewById(R.id.config_recycleView_device_more);
        // The same forced layout as homeTitles, so the all-devices rows exist as children before
        // they are searched.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if ("BLE Wi-Fi plug".equals(((TextView) rows.getChildAt(i).findViewById(R.id.config_all_device_name)).getText().toString())) {
                // The activate button of every matching row is clicked; the page it starts is
                // checked only by class and never built.
                rows.getChildAt(i).findViewById(R.id.config_all_device_activate).performClick();
            }
        }
        assertEquals(FreeWifiBleConfigActivity.class.getName(), shadowOf(all).getNextStartedActivityForResult().intent.getComponent().getClassName());
        plug[0].performClick();
        ShadowActivity.IntentForResult started = shadowOf(scan).getNextStartedActivityForResult();
        // The scan row uses the same 2047 request code as the single-BLE row.
        assertEquals(2047, started.requestCode);
        Activity page = open(FreeWifiBleConfigActivity.class, started.intent);
        ((EditText) page.findViewById(R.id.config_wifi_ssid)).setText("HomeWifi");
        ((EditText) page.findViewById(R.id.config_wifi_pwd)).setText("secret123");
        page.findViewById(R.id.config_wifi_next).performClick();
        awaitRunning(page::isFinishing);
        // The returned id is PLUG with the bw- prefix, and the cloud puts that device into home
        // 1001.
        assertEquals("bw-" + PLUG, shadowOf(page).getResultIntent().getStringExtra("key_deviceId"));
        assertEquals(1001, device("bw-" + PLUG).getLongValue("gid"));
        assertTrue(TuyaHomeSdk.getDataInstance().getDeviceBean("bw-" + PLUG) != null);
    }

    /** The BLE+Wi-Fi page of its own route, for the scanned plug, sent on with the home Wi-Fi and the given password. */
    private Activity bleWifiPage(String password) {
        // Opened directly with the plug's scan id as key_uuid and no scan page; the test calls
        // scanBlePlug before this.
        Activity page = open(WifiBleConfigActivity.class, new Intent(app, WifiBleConfigActivity.class).putExtra("key_uuid", PLUG));
        ((EditText) page.findViewById(R.id.config_wifi_ssid)).setText("HomeWifi");
        ((EditText) page.findViewById(R.id.config_wifi_pwd)).setText(password);
        page.findViewById(R.id.config_wifi_next).performClick();
        return page;
    }

    /**
     * The BLE+Wi-Fi page of its own route: a wrong Wi-Fi password keeps the device off until the wait ends in the
     * failure dialog; with the right one the page stays on the added device and hands it back.
     */
    @Test
    public void bleWifiPageShowsTheFailureDialogOrTheAddedDevice() throws Exception {
        logIn(app);
        scanBlePlug();
        Activity failed = bleWifiPage("wrong");
        // Waits for a dialog that is actually showing, not merely created.
        awaitRunning(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, device("bw-" + PLUG));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(failed.isFinishing());
        // The failed page's controller is first in pages because logIn builds its login page
        // without open(). Destroying it now removes it before the second page opens, and
        // closePages won't destroy it again.
        pages.remove(0).pause().stop().destroy();

        Activity page = bleWifiPage("secret123");
        // The success view appears inside the same page once the plug is added; no new page
        // starts.
        awaitRunning(() -> page.findViewById(R.id.config_success_name) != null);
        assertEquals("BLE Wi-Fi plug", ((TextView) page.findViewById(R.id.config_success_name)).getText().toString());
        assertFalse(page.isFinishing());
        // Done puts the bw- device id in the result's key_deviceId extra.
        page.findViewById(R.id.config_success_done).performClick();
        assertEquals("bw-" + PLUG, shadowOf(page).getResultIntent().getStringExtra("key_deviceId"));
    }
}
