/*
 * Logs in through the login page, builds the main page from the intent the login started and opens
 * device panels through the panel caller service. Tests then drive the firmware upgrade page, the
 * firmware dialog flow, the multi-control link page and the switch menu, and check their outcomes
 * in the CloudRule store's firmware, devices and multiGroups entries. Devices report over main
 * looper time, so steps that wait on them advance the clock through run() and not through a plain
 * await. Changes the app must read while loading are made to the store before logIn().
 */
package com.tuya.smart.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.ble.BleSteps;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.activity.LoginActivity;
import com.tuya.smart.panel.base.activity.DevMultiLinkActivity;
import com.tuya.smart.panel.base.activity.DevicePanelActivity;
import com.tuya.smart.panel.base.activity.DeviceSwitchMenuActivity;
import com.tuya.smart.panel.base.activity.PanelDeviceChooseActivity;
import com.tuya.smart.panel.firmware.activity.DeviceOTAActivity;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.tab.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cloud.BlePeer;
import cloud.CloudRule;
import unnamed.AppContextHolder;
import unnamed.BLEManager;

/** The device panel pages (firmware upgrade, multi-control link, switch menu) after a log-in, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DevicePanelTest {
    @Rule
    public CloudRule rule = new CloudRule();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Set by logIn(); panel() starts the panel page from it, so every test that uses panel() or
     * open() must log in first.
     */
    private MainActivity main;

    private void logIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(com.tuya.smart.login.R.id.login_account)).setText("5550100001");
        ((EditText) login.findViewById(com.tuya.smart.login.R.id.login_password)).setText("alice123");
        login.findViewById(com.tuya.smart.login.R.id.login_submit).performClick();
        // A one-slot array, because the lambda can only capture effectively final locals and must
        // hand the intent out.
        Intent[] started = new Intent[1];
        CloudRule.await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        main = Robolectric.buildActivity(MainActivity.class, started[0]).setup().get();
        // The home data loads after the main page opens; waiting for lamp1's bean ensures
        // getDeviceBean is non-null when a panel is opened.
        CloudRule.await(() -> TuyaHomeSdk.getDataInstance().getDeviceBean("lamp1") != null);
    }

    /** The device's panel page, as a tap on its row opens it. */
    private DevicePanelActivity panel(String devId) {
        // The caller service is looked up by its class name in the app's service registry. goPanel
        // starts the panel from main, and that started intent builds the page.
        AbsPanelCallerService caller = (AbsPanelCallerService) AppContextHolder.getInstance().findService(AbsPanelCallerService.class.getName());
        caller.goPanel(main, TuyaHomeSdk.getDataInstance().getDeviceBean(devId));
        return Robolectric.buildActivity(DevicePanelActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** The page that an entry of the device's panel page opens. */
    private <T extends Activity> T open(Class<T> page, String devId, int entry) {
        // Each call opens a new panel page.
        DevicePanelActivity panel = panel(devId);
        panel.findViewById(entry).performClick();
        // The entry's click starts the target page from the panel, and its intent builds that
        // page.
        return Robolectric.buildActivity(page, shadowOf(panel).getNextStartedActivity()).setup().get();
    }

    /** Runs the main looper's clock on until the condition holds (the device reports step by step). */
    private static void run(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // Each poll first advances the main looper by 100 ms and only then checks, so delayed
        // posts have a chance to run before the condition is tested.
        CloudRule.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.call();
        });
    }

    private JSONObject firmware(String devId) {
        // Reads the entry under key "0" of the device's record in the store's firmware devices
        // map; the tests read and edit its version and upgrading fields.
        return rule.cloud.store().getJSONObject("firmware").getJSONObject("devices").getJSONObject(devId).getJSONObject("0");
    }

    private String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static String title(AlertDialog dialog) {
        // An appcompat AlertDialog keeps its title under the support library's alertTitle id and
        // not under android.R.id.title.
        return ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString();
    }

    /** Clicks a dialog button (its click arrives through the main looper). */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog latestDialog() throws Exception {
        // Waits for an AlertDialog that is showing, so a progress overlay or an earlier dismissed
        // dialog on top does not count.
        CloudRule.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void pageFlowUpgradesTheDeviceToTheNewerFirmware() throws Exception {
        logIn();
        DeviceOTAActivity page = open(DeviceOTAActivity.class, "lamp1", R.id.panel_entry_ota);
        // The page adds its version views once the firmware query answers, so the view's presence
        // marks the load.
        CloudRule.await(() -> page.findViewById(com.tuya.ota.R.id.tv_new_firmware_version) != null);
        assertTrue(text(page, com.tuya.ota.R.id.tv_new_firmware_version).endsWith("1.1.0"));
        // The looper is drained between the two clicks so that work posted by the first click runs
        // before ota_set_tv is clicked.
        page.findViewById(com.tuya.ota.R.id.tv_ota_update).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(com.tuya.ota.R.id.ota_set_tv).performClick();
        // The page finishes when the upgrade ends, and run() advances the clock until then.
        run(page::isFinishing);
        // The stored version changing to 1.1.0 shows that the upgrade reached the device's record,
        // and the toast shows the success words.
        assertEquals("1.1.0", firmware("lamp1").getString("version"));
        assertEquals(app.getString(com.tuyasmart.stencil.R.string.firmware_upgrade_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pageFlowOffersACheckWhenTheCloudListsNoFirmware() throws Exception {
        // Removing sensor1's record before logIn means the cloud lists no firmware for it when the
        // page asks.
        rule.cloud.store().getJSONObject("firmware").getJSONObject("devices").remove("sensor1");
        logIn();
        DeviceOTAActivity page = open(DeviceOTAActivity.class, "sensor1", R.id.panel_entry_ota);
        CloudRule.await(() -> page.findViewById(com.tuya.ota.R.id.tv_ota_update) != null);
        // With no firmware listed, the button offers a check instead of an update and the
        // new-version row stays hidden.
        assertEquals(app.getString(com.tuya.ota.R.string.ipc_firmware_check_update_txt), text(page, com.tuya.ota.R.id.tv_ota_update));
        assertEquals(View.GONE, page.findViewById(com.tuya.ota.R.id.ll_new_version).getVisibility());
    }

    @Test
    public void pageFlowShowsTheFailureWhenTheDeviceIsOffline() throws Exception {
        logIn();
        // plug1 is the device this test expects to be offline in the seeded store, so the upgrade
        // fails.
        DeviceOTAActivity page = open(DeviceOTAActivity.class, "plug1", R.id.panel_entry_ota);
        CloudRule.await(() -> page.findViewById(com.tuya.ota.R.id.tv_ota_update) != null);
        page.findViewById(com.tuya.ota.R.id.tv_ota_update).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(com.tuya.ota.R.id.ota_set_tv).performClick();
        AlertDialog failure = latestDialog();
        // Clicking the failure dialog's positive button below must close the page.
        assertEquals(app.getString(com.tuyasmart.stencil.R.string.firmware_upgrade_failure), title(failure));
        click(failure, DialogInterface.BUTTON_POSITIVE);
        assertTrue(page.isFinishing());
        // The stored version stays at 1.2.0, because the failed upgrade changed nothing.
        assertEquals("1.2.0", firmware("plug1").getString("version"));
    }

    @Test
    public void dialogFlowShowsTheOverlaysWordsAndReportsTheLatestVersion() throws Exception {
        logIn();
        DevicePanelActivity panel = panel("lamp1");
        // The firmware entry first opens a confirmation dialog, and its positive button starts the
        // upgrade with a progress overlay.
        panel.findViewById(R.id.panel_entry_firmware).performClick();
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        run(() -> overlayText() != null);
        // The first overlay words are the upgrade-in-progress string, read while the overlay is
        // still showing.
        assertEquals(app.getString(com.tuya.ota.R.string.bluetooth_firmware_upgrade), overlayText());
        // The lamp goes offline before it installs the firmware: the upgrade fails.
        rule.cloud.store().getJSONArray("devices").getJSONObject(0).put("isOnline", false);
        // The failure words must appear in the same overlay, so the wait polls overlayText() and
        // not latestDialog().
        run(() -> app.getString(com.tuyasmart.stencil.R.string.firmware_upgrade_failure).equals(overlayText()));
        // Cancelling stops the overlay from showing, so later waits see only new dialogs.
        ShadowDialog.getLatestDialog().cancel();
        // Back online, the lamp has dropped the unfinished firmware.
        rule.cloud.store().getJSONArray("devices").getJSONObject(0).put("isOnline", true);
        firmware("lamp1").remove("upgrading");
        // The second attempt repeats the same two clicks on the same panel page.
        panel.findViewById(R.id.panel_entry_firmware).performClick();
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        // Two separate waits: first for the stored version, then for the overlay's success words.
        run(() -> "1.1.0".equals(firmware("lamp1").getString("version")));
        run(() -> app.getString(com.tuyasmart.stencil.R.string.firmware_upgrade_success).equals(overlayText()));
        ShadowDialog.getLatestDialog().cancel();
        panel.findViewById(R.id.panel_entry_firmware).performClick();
        AlertDialog latest = latestDialog();
        // With lamp1 already on 1.1.0, a third try shows the no-update dialog, whose message lists
        // each module with its version on its own line.
        assertEquals(app.getString(com.tuyasmart.stencil.R.string.firmware_no_update_title), title(latest));
        assertEquals("Main module:1.1.0\n", ((TextView) latest.findViewById(android.R.id.message)).getText().toString());
    }

    /** The words of the showing firmware overlay, as drawn. */
    private static String overlayText() {
        Dialog overlay = ShadowDialog.getLatestDialog();
        // Returns null unless the latest dialog is a showing ProgressDialog with a visible
        // message, so run() keeps polling while any other dialog is on top.
        TextView message = overlay instanceof ProgressDialog && overlay.isShowing() ? overlay.findViewById(android.R.id.message) : null;
        return message != null && message.isShown() ? message.getText().toString() : null;
    }

    @Test
    public void dialogFlowUpgradesABleDeviceOverItsLinkAndFailsOutOfRange() throws Exception {
        // The BLE steps log in and pair a lamp on their own, and the panel is started from a plain
        // host activity instead of the main page.
        BleSteps.logIn();
        String devId = BleSteps.pairLamp();
        BlePeer peer = BlePeer.find("DC:23:4D:10:00:01");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ((AbsPanelCallerService) AppContextHolder.getInstance().findService(AbsPanelCallerService.class.getName()))
                .goPanel(host, TuyaHomeSdk.getDataInstance().getDeviceBean(devId));
        DevicePanelActivity panel = Robolectric.buildActivity(DevicePanelActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The peer leaves range, and the upgrade is tried only after the link status has moved
        // away from 12.
        peer.leave();
        BleSteps.await(() -> BLEManager.getInstance().queryLinkOnlineStatus(devId) != 12);
        panel.findViewById(R.id.panel_entry_firmware).performClick();
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        // The refusal arrives as the message of a new showing AlertDialog after the confirmation.
        assertEquals("the device is not linked", ((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString());

        peer.enter();
        // Back in range, the test waits until the status reads 12 again before retrying.
        BleSteps.await(() -> BLEManager.getInstance().queryLinkOnlineStatus(devId) == 12);
        // Clears the recorded dialogs so that latestDialog() cannot return the earlier error
        // dialog.
        ShadowDialog.reset();
        panel.findViewById(R.id.panel_entry_firmware).performClick();
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        // Success needs both the peer's own sv field and the store's record to read 1.1.0.
        BleSteps.await(() -> "1.1.0".equals(peer.record.getString("sv")) && "1.1.0".equals(firmware(devId).getString("version")));
    }

    @Test
    public void cancellingAForcedUpgradeClosesThePage() throws Exception {
        logIn();
        DevicePanelActivity panel = panel("plug1");
        // The multi-link entry is hidden on plug1's panel.
        assertEquals(View.GONE, panel.findViewById(R.id.panel_entry_multi_link).getVisibility());
        panel.findViewById(R.id.panel_entry_firmware).performClick();
        // Declining plug1's forced upgrade closes the panel page.
        click(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(panel.isFinishing());
    }

    @Test
    public void anUpgradeErrorEndsThePendingProgressOverlay() throws Exception {
        logIn();
        DevicePanelActivity panel = panel("plug1");
        panel.findViewById(R.id.panel_entry_firmware).performClick();
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        // Waits until the showing dialog is the simple confirmation dialog that reports the error.
        CloudRule.await(() -> title(latestDialog()).equals(app.getString(com.tuya.ota.R.string.ty_simple_confirm_title)));
        AlertDialog error = latestDialog();
        // Two seconds of looper time give any delayed overlay work a chance to run; the error
        // dialog must still be the latest dialog and still showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(ShadowDialog.getLatestDialog() == error && error.isShowing());
    }

    @Test
    public void aLinkedSwitchFollowsTheOtherWhileTheGroupIsOn() throws Exception {
        logIn();
        DevMultiLinkActivity page = open(DevMultiLinkActivity.class, "lamp1", R.id.panel_entry_multi_link);
        LinearLayout members = page.findViewById(R.id.panel_multi_members);
        // Only lamp1 itself is listed at first.
        CloudRule.await(() -> members.getChildCount() == 1);
        page.findViewById(R.id.panel_multi_add).performClick();
        Intent request = shadowOf(page).getNextStartedActivityForResult().intent;
        PanelDeviceChooseActivity chooser = Robolectric.buildActivity(PanelDeviceChooseActivity.class, request).setup().get();
        ViewPager rooms = chooser.findViewById(R.id.panel_room_pager);
        // Page 1 of the room pager lists all devices, and exactly one other device can be picked.
        RecyclerView all = (RecyclerView) rooms.getChildAt(1);
        assertEquals(1, all.getAdapter().getItemCount());
        all.getChildAt(0).performClick();
        // The chooser's result is handed back by hand as the answer to the add request.
        shadowOf(page).receiveResult(request, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        // A saved group appears in the store's multiGroups.
        CloudRule.await(() -> !rule.cloud.store().getJSONArray("multiGroups").isEmpty());
        // The save's reply gives the page the group's id, which the switch below sends; the page
        // shows nothing when it lands, so the looper runs on for half a second to take it.
        long replied = System.currentTimeMillis() + 500;
        CloudRule.await(() -> System.currentTimeMillis() > replied);
        assertEquals(2, members.getChildCount());
        assertTrue(((CheckBox) page.findViewById(R.id.panel_multi_check)).isChecked());

        // Switching dp 1 of lamp1 on; the second stored device must follow while the group is
        // enabled.
        TuyaHomeSdk.newDeviceInstance("lamp1").publishDps("{\"1\":true}", null);
        CloudRule.await(() -> rule.cloud.store().getJSONArray("devices").getJSONObject(1).getJSONObject("dps").getBooleanValue("1"));

        page.findViewById(R.id.panel_multi_check).performClick();
        // Unchecking disables the group in the store, and the test waits for that before switching
        // lamp1 off.
        CloudRule.await(() -> !rule.cloud.store().getJSONArray("multiGroups").getJSONObject(0).getBooleanValue("enabled"));
        TuyaHomeSdk.newDeviceInstance("lamp1").publishDps("{\"1\":false}", null);
        CloudRule.await(() -> !rule.cloud.store().getJSONArray("devices").getJSONObject(0).getJSONObject("dps").getBooleanValue("1"));
        // With the group disabled, lamp1 goes off while the second device stays on.
        assertTrue(rule.cloud.store().getJSONArray("devices").getJSONObject(1).getJSONObject("dps").getBooleanValue("1"));
    }

    @Test
    public void switchMenuListsEverySwitchWithTheUsersNames() throws Exception {
        // The store is edited before logIn so the loaded device carries the user's name for dp 1
        // and its product gains a second boolean switch, dp 4.
        JSONObject names = new JSONObject();
        names.put("1", "Reading light");
        rule.cloud.store().getJSONArray("devices").getJSONObject(0).put("dpName", names);
        rule.cloud.store().getJSONArray("products").getJSONObject(0).getJSONArray("schema")
                .add(JSONObject.parseObject("{\"id\": \"4\", \"code\": \"switch_2\", \"name\": \"Switch 2\", \"mode\": \"rw\", \"schemaType\": \"bool\", \"property\": \"{}\"}"));
        logIn();
        DeviceSwitchMenuActivity menu = open(DeviceSwitchMenuActivity.class, "lamp1", R.id.panel_entry_switch_menu);
        LinearLayout dps = menu.findViewById(R.id.panel_menu_dps);
        CloudRule.await(() -> dps.getChildCount() > 0);
        // Two rows in schema order: dp 1 under the user's name and dp 4 under its schema name.
        assertEquals(2, dps.getChildCount());
        assertEquals("Reading light", ((TextView) dps.getChildAt(0)).getText().toString());
        assertEquals("Switch 2", ((TextView) dps.getChildAt(1)).getText().toString());
    }
}
