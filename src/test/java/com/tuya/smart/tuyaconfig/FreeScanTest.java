/*
 * Runs the main page's add-device flow under Robolectric, building each page by hand from the
 * intent the previous page started and passing results back with receiveResult. openScan logs in,
 * builds the main page, opens the free-scan page with a connected Wi-Fi network set on its
 * ConnectivityManager shadow, and waits for its two found rows. It also sets the main field, which
 * the first test reads at its end. Checks read both the pages' views and the device records in the
 * rule's cloud store, which device() looks up by id.
 */
package com.tuya.smart.tuyaconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.login.base.activity.LoginActivity;
import com.tuya.smart.tab.MainActivity;
import com.tuya.smart.tuyaconfig.base.activity.DeviceWnConfigActivity;
import com.tuya.smart.tuyaconfig.base.activity.FreeScanAllDeviceConfigActivity;
import com.tuya.smart.tuyaconfig.base.activity.FreeScanConfigCompleteActivity;
import com.tuya.smart.tuyaconfig.base.activity.FreeScanDeviceBindActivity;
import com.tuya.smart.tuyaconfig.base.activity.gateway.ScanGatewayActivity;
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cloud.CloudRule;

/** Adding devices from the main page: the free scan, binding what it finds, the all-devices and success pages. */
@RunWith(RobolectricTestRunner.class)
public class FreeScanTest {
    /**
     * JUnit applies this rule around each test, and device() reads its cloud's store.
     */
    @Rule
    public CloudRule rule = new CloudRule();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by openScan, and read by homeTitles at the end of the first test.
     */
    private MainActivity main;

    /** The titles of the home list's rows, as drawn. */
    static List<String> homeTitles(MainActivity main) {
        // Measures and lays out the list at an exact 1080 by 4000 size so the RecyclerView
        // attaches its rows as children before they are read. Only rows that fit in that height
        // are counted, and each call repeats the pass, so the method can be polled.
        RecyclerView list = main.findViewById(com.tuya.smart.homepage.R.id.home_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(com.tuya.smart.homepage.R.id.home_device_title);
            // Rows without a home_device_title view are skipped, so only titled rows are counted.
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    /** Logs in, waits for the home list, then opens the add-device page from the toolbar on Wi-Fi and waits for both finds. */
    private ConfigAllDMSActivity openScan() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(com.tuya.smart.login.R.id.login_account)).setText("5550100001");
        ((EditText) login.findViewById(com.tuya.smart.login.R.id.login_password)).setText("alice123");
        login.findViewById(com.tuya.smart.login.R.id.login_submit).performClick();
        // A one-slot array lets the lambda keep the intent it popped. Each getNextStartedActivity
        // call removes an intent from the queue, so the intent that matched is the one used below.
        Intent[] started = new Intent[1];
        // Intents for other pages popped while polling are dropped, and a null from an empty queue
        // ends the check before getComponent is called.
        CloudRule.await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null
                && started[0].getComponent().getClassName().equals(MainActivity.class.getName()));
        // Built from the started intent so any extras the login page put on it reach the main
        // page.
        main = Robolectric.buildActivity(MainActivity.class, started[0]).setup().get();
        // The home is expected to show five rows before the add menu is used.
        CloudRule.await(() -> homeTitles(main).size() == 5);

        main.<Toolbar>findViewById(com.tuya.smart.homepage.R.id.home_toolbar).getMenu()
                .performIdentifierAction(com.tuya.smart.homepage.R.id.home_menu_add, 0);
        // Only create() runs here, so the Wi-Fi network below is in place before start, postCreate
        // and resume run.
        ActivityController<ConfigAllDMSActivity> controller = Robolectric.buildActivity(ConfigAllDMSActivity.class,
                shadowOf(main).getNextStartedActivity()).create();
        ConfigAllDMSActivity page = controller.get();
        shadowOf((ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        controller.start().postCreate(null).resume().visible();
        ViewGroup found = page.findViewById(R.id.config_fl_free);
        // Two rows are expected: the Smart plug and the Smart gateway, which the tests pick by
        // name.
        CloudRule.await(() -> found.getChildCount() == 2);
        return page;
    }

    /**
     * Returns the first found row whose config_scan_name text equals name exactly. With no match
     * it throws AssertionError, so the test fails and names the missing row.
     */
    private View item(ConfigAllDMSActivity page, String name) {
        ViewGroup found = page.findViewById(R.id.config_fl_free);
        for (int i = 0; i < found.getChildCount(); i++) {
            View item = found.getChildAt(i);
            if (name.equals(((TextView) item.findViewById(R.id.config_scan_name)).getText().toString())) {
                return item;
            }
        }
        throw new AssertionError("not shown: " + name);
    }

    /**
     * Searches the store's devices array by devId and returns the element itself, not a copy, so a
     * put on it changes what the array holds. It returns null when nothing matches, and a chained
     * getter then throws.
     */
    private JSONObject device(String devId) {
        for (Object item : rule.cloud.store().getJSONArray("devices")) {
            if (devId.equals(((JSONObject) item).getString("devId"))) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    @Test
    public void foundDevicesAreBoundListedNamedAndShownOnTheHomeList() throws Exception {
        ConfigAllDMSActivity page = openScan();

        // The Wi-Fi plug (type 1) binds into the current home.
        View plug = item(page, "Smart plug");
        plug.performClick();
        // The plug binds in place on the scan page, so success shows as its finish tip, not as a
        // new page.
        CloudRule.await(() -> plug.findViewById(R.id.config_finish_tip).getVisibility() == View.VISIBLE);
        // 1001 is the current home id, the one WifiConfigTest.logIn waits for.
        assertEquals(1001, device("plug-new").getLongValue("gid"));

        // The LAN gateway (type 3) opens the bind page, which activates and binds it and answers the scan page.
        View gateway = item(page, "Smart gateway");
        gateway.performClick();
        ShadowActivity.IntentForResult bind = shadowOf(page).getNextStartedActivityForResult();
        // 2046 marks the bind page's request; the BLE config pages in the other tests use 2047.
        assertEquals(2046, bind.requestCode);
        FreeScanDeviceBindActivity bindPage = Robolectric.buildActivity(FreeScanDeviceBindActivity.class, bind.intent).setup().get();
        CloudRule.await(bindPage::isFinishing);
        assertEquals(1001, device("gw-new").getLongValue("gid"));
        // Robolectric does not pass results between separately built activities, so the bind
        // page's result code and intent are handed to the scan page here. The gateway's finish tip
        // is checked only after that.
        shadowOf(page).receiveResult(bind.intent, shadowOf(bindPage).getResultCode(), shadowOf(bindPage).getResultIntent());
        assertEquals(View.VISIBLE, gateway.findViewById(R.id.config_finish_tip).getVisibility());

        // The all-devices page lists both as added; its Done opens the success page.
        page.findViewById(R.id.config_ll_more_device).performClick();
        FreeScanAllDeviceConfigActivity all = Robolectric.buildActivity(FreeScanAllDeviceConfigActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        RecyclerView rows = all.findViewById(R.id.config_recycleView_device_more);
        assertEquals(2, rows.getAdapter().getItemCount());
        // performIdentifierAction returns true only when the Done item exists and was handled.
        assertTrue(all.getToolBar().getMenu().performIdentifierAction(R.id.config_action_done, 0));
        FreeScanConfigCompleteActivity done = Robolectric.buildActivity(FreeScanConfigCompleteActivity.class,
                shadowOf(all).getNextStartedActivity()).setup().get();

        // The success page refuses an emptied name, renames the plug and puts it into the bedroom; the home list then shows it.
        ViewGroup list = done.findViewById(R.id.config_success_list);
        // One row per added device; row 0 is the one whose edits are checked against plug-new
        // below.
        CloudRule.await(() -> list.getChildCount() == 2);
        View row = list.getChildAt(0);
        ((EditText) row.findViewById(R.id.config_success_name)).setText("");
        done.findViewById(R.id.config_success_save).performClick();
        // With an empty name the page shows this toast, stays open and leaves the stored name
        // unchanged.
        CloudRule.await(() -> "the device name is empty".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(done.isFinishing());
        assertEquals("Smart plug", device("plug-new").getString("name"));
        ((EditText) row.findViewById(R.id.config_success_name)).setText("Kitchen plug");
        ((Spinner) row.findViewById(R.id.config_success_room)).setSelection(2);
        // Spinner position 2 is expected to store room 2002 on the plug.
        done.findViewById(R.id.config_success_save).performClick();
        CloudRule.await(done::isFinishing);
        // Saving closes the success page and also the all-devices and scan pages behind it.
        assertTrue(all.isFinishing() && page.isFinishing());
        assertEquals("Kitchen plug", device("plug-new").getString("name"));
        assertEquals(2002, device("plug-new").getLongValue("roomId"));
        // homeTitles lays the list out again on each check, so the poll sees rows renamed or added
        // after its first call.
        CloudRule.await(() -> homeTitles(main).contains("Kitchen plug") && homeTitles(main).contains("Smart gateway"));
    }

    /** A gateway paired by the free scan is offered in the WN page's gateway choice. */
    @Test
    public void aGatewayPairedByTheScanIsOfferedInTheGatewayChoice() throws Exception {
        ConfigAllDMSActivity page = openScan();
        // The same gateway bind as in the first test, without the request-code or result checks;
        // only the binding in the cloud matters here.
        item(page, "Smart gateway").performClick();
        Intent bind = shadowOf(page).getNextStartedActivityForResult().intent;
        FreeScanDeviceBindActivity bindPage = Robolectric.buildActivity(FreeScanDeviceBindActivity.class, bind).setup().get();
        CloudRule.await(bindPage::isFinishing);
        DeviceWnConfigActivity guide = Robolectric.buildActivity(DeviceWnConfigActivity.class).setup().get();
        guide.findViewById(R.id.status_light_option).performClick();
        ScanGatewayActivity choice = Robolectric.buildActivity(ScanGatewayActivity.class, shadowOf(guide).getNextStartedActivity()).setup().get();
        RecyclerView gateways = choice.findViewById(R.id.config_gateway_list);
        // Exactly one row is expected: the gateway the scan just bound.
        CloudRule.await(() -> gateways.getChildCount() == 1);
        gateways.getChildAt(0).performClick();
        // The gateway id goes in the lowercase extra key devid, while the gateway page passes a
        // sub-device under devId.
        assertEquals("gw-new", shadowOf(choice).getNextStartedActivity().getStringExtra("devid"));
    }

    /**
     * The plug's record is moved to home 1002 after the scan has listed it. The tap into home 1001
     * then leaves the row on its retry tip, the finish tip INVISIBLE rather than GONE, and
     * config_scan_all_intent GONE.
     */
    @Test
    public void aBindThatTheCloudRefusesShowsTheRetryMark() throws Exception {
        ConfigAllDMSActivity page = openScan();
        device("plug-new").put("gid", 1002);
        View plug = item(page, "Smart plug");
        plug.performClick();
        CloudRule.await(() -> plug.findViewById(R.id.config_retry_tip).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, plug.findViewById(R.id.config_finish_tip).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.config_scan_all_intent).getVisibility());
    }
}
