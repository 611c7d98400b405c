/*
 * Robolectric tests of the home tab. Most tests log in through the login page, build the main
 * activity from the intent it starts, and then check the drawn rows of the home list against the
 * cloud rule's JSON store. The helpers share the main field that logIn sets, and they reach the
 * store through rule.cloud. Edits made straight to the store reach the app only on its next fetch,
 * which the tests trigger by posting MyDeviceListUpdateModel on the SDK's event bus. Waits poll a
 * condition with CloudRule.await or MeshTest.await.
 */
package com.tuya.smart.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.bluemesh.MeshTest;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.homepage.activity.UserTipsActivity;
import com.tuya.smart.login.base.activity.LoginActivity;
import com.tuya.smart.panel.base.activity.DevicePanelActivity;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.tab.MainActivity;
import com.tuyasmart.stencil.event.type.MyDeviceListUpdateModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cloud.BlePeer;
import cloud.CloudRule;
import unnamed.NoticeMsgPresenter;

/** The home tab's jobs, from a log-in on the login page, against the cloud stand-in's seeded homes. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The cloud rule is set up fresh for each test. Its store holds the seeded homes, devices,
     * groups and scenes that the assertions read and edit.
     */
    @Rule
    public CloudRule rule = new CloudRule();
    /**
     * Robolectric's application. It records started activities and is used to read strings and
     * system services.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by logIn, or directly in the mesh test; every row helper reads the list from this
     * activity.
     */
    private MainActivity main;

    /** Logs in on the login page and opens the page it routes to, the main page; the list is loaded. */
    private void logIn(String account, String password) throws Exception {
        // A new login page is built on each call, so a second logIn in one test replaces main with
        // a fresh main page.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(com.tuya.smart.login.R.id.login_account)).setText(account);
        ((EditText) login.findViewById(com.tuya.smart.login.R.id.login_password)).setText(password);
        login.findViewById(com.tuya.smart.login.R.id.login_submit).performClick();
        // The login page is expected to start the main page; its intent is taken from the
        // application's queue rather than built here.
        Intent started = next(MainActivity.class.getName());
        main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        // The seeded home of the first account has five list rows, so waiting for five titles
        // means the first load has been drawn.
        CloudRule.await(() -> titles().size() >= 5);
    }

    /** The next page started of that class; earlier ones are passed over. */
    private Intent next(String page) throws Exception {
        // A one-element array lets the lambda store the intent it polled, so the caller can get it
        // back.
        Intent[] started = new Intent[1];
        // Each poll takes one intent off the queue, so a non-matching page started earlier is
        // dropped and the loop keeps polling until a matching one comes up.
        CloudRule.await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null
                && started[0].getComponent().getClassName().equals(page));
        return started[0];
    }

    private RecyclerView list() {
        RecyclerView list = main.findViewById(R.id.home_list);
        // RecyclerView only creates child views during layout, and nothing lays it out here.
        // Measuring and laying it out at 1080×4000 on every call makes getChildCount reflect the
        // current adapter data.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** The titles of the list's device and group rows, as drawn. */
    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        RecyclerView list = list();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.home_device_title);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    /**
     * Returns the first drawn row whose title matches exactly. A missing row fails the test with
     * the title in the message.
     */
    private View row(String title) {
        RecyclerView list = list();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(R.id.home_device_title);
            if (view != null && view.getText().toString().equals(title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    /**
     * Reads the text of a view inside a row, for example the status line "On · Living room" or the
     * switch label "On"/"Off".
     */
    private String text(String title, int id) {
        return ((TextView) row(title).findViewById(id)).getText().toString();
    }

    /**
     * Returns the live dps object from the store, not a copy taken at call time, so repeated calls
     * inside await see values the app writes later.
     */
    private JSONObject dps(String devId) {
        for (Object device : rule.cloud.store().getJSONArray("devices")) {
            if (devId.equals(((JSONObject) device).getString("devId"))) {
                return ((JSONObject) device).getJSONObject("dps");
            }
        }
        throw new AssertionError("no device " + devId);
    }

    /**
     * Only the store changes; the app's rows keep the old state until something makes it fetch
     * again.
     */
    private void setOnline(String devId, boolean online) {
        for (Object device : rule.cloud.store().getJSONArray("devices")) {
            if (devId.equals(((JSONObject) device).getString("devId"))) {
                ((JSONObject) device).put("isOnline", online);
            }
        }
    }

    /** Taps the dp tile of that name in the row, opening the row's tiles first. */
    private void tapTile(String title, String dp) throws Exception {
        // The tile container is empty until the row's "more" view is tapped, so the tiles are
        // opened only when none are present yet.
        if (((ViewGroup) row(title).findViewById(R.id.home_device_dps)).getChildCount() == 0) {
            row(title).findViewById(R.id.home_device_more).performClick();
            CloudRule.await(() -> ((ViewGroup) row(title).findViewById(R.id.home_device_dps)).getChildCount() > 0);
        }
        ViewGroup tiles = row(title).findViewById(R.id.home_device_dps);
        for (int i = 0; i < tiles.getChildCount(); i++) {
            // Tile text is "name\nvalue" (for example "Mode\nscene"). Matching on the name plus
            // the newline keeps "Mode" from matching a longer name that begins with it.
            if (((TextView) tiles.getChildAt(i)).getText().toString().startsWith(dp + "\n")) {
                tiles.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no tile " + dp);
    }

    /**
     * Returns the most recent dialog once it is showing. Callers reset ShadowDialog before
     * expecting a new dialog; otherwise this would return the previous one if it is still showing.
     */
    private AlertDialog dialog() throws Exception {
        CloudRule.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void aLogInOpensTheMainPageWithTheHomeList() throws Exception {
        logIn("5550100001", "alice123");
        // The toolbar title is the current home's name from the store.
        assertEquals("Alice's home", main.<android.support.v7.widget.Toolbar>findViewById(R.id.home_toolbar).getTitle());
        assertEquals("[Desk lamp, Bed lamp, Coffee plug, Thermometer, All lamps]", titles().toString());
        assertEquals("On · Living room", text("Desk lamp", R.id.home_device_status));
        assertEquals("Offline · Living room", text("Coffee plug", R.id.home_device_status));
        // An offline device's row hides its switch.
        assertEquals(View.GONE, row("Coffee plug").findViewById(R.id.home_device_switch).getVisibility());
        row("Bed lamp").performClick();
        // Tapping a row opens the device panel with the device id as the "devId" extra.
        assertEquals("lamp2", next(DevicePanelActivity.class.getName()).getStringExtra("devId"));
        // The network goes away: the tip shows.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // Robolectric does not send the connectivity broadcast itself after the network info
        // changes, so the test sends it to make the page react.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        CloudRule.await(() -> main.findViewById(R.id.home_network_tip).getVisibility() == View.VISIBLE);
        assertEquals(app.getString(com.tuyasmart.stencil.R.string.ty_no_net_info), ((TextView) main.findViewById(R.id.home_network_tip)).getText().toString());
    }

    @Test
    public void aRoomShowsItsOwnRows() throws Exception {
        logIn("5550100001", "alice123");
        ViewGroup rooms = main.findViewById(R.id.home_rooms);
        // Child 2 of the room strip is the Bedroom tab; tapping it narrows the list to that room's
        // two rows.
        assertEquals("Bedroom", ((TextView) rooms.getChildAt(2)).getText().toString());
        rooms.getChildAt(2).performClick();
        assertEquals("[Bed lamp, Thermometer]", titles().toString());
    }

    @Test
    public void theToolbarRoutesForTheManagerOnly() throws Exception {
        logIn("5550100001", "alice123");
        // Clears the log-in's messages so that entry 0 of the router tag is the add action's own
        // route.
        ShadowLog.clear();
        main.<android.support.v7.widget.Toolbar>findViewById(R.id.home_toolbar).getMenu().performIdentifierAction(R.id.home_menu_add, 0);
        assertEquals("route config_device -> ConfigAllDMSActivity", ShadowLog.getLogsForTag("UrlRouter").get(0).msg);
        // The second account is not the home's manager, so the same menu action shows a dialog and
        // logs no route.
        logIn("bob@example.com", "bob12345");
        ShadowLog.clear();
        main.<android.support.v7.widget.Toolbar>findViewById(R.id.home_toolbar).getMenu().performIdentifierAction(R.id.home_menu_add, 0);
        assertEquals(app.getString(R.string.ty_contact_manager), ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        assertTrue(ShadowLog.getLogsForTag("UrlRouter").isEmpty());
    }

    @Test
    public void theSwitchTogglesTheDeviceAndTheRowShowsIt() throws Exception {
        logIn("5550100001", "alice123");
        row("Desk lamp").findViewById(R.id.home_device_switch).performClick();
        // The switch label flips only after the device's report comes back. Waiting on it first
        // means the dp in the store has already been written.
        CloudRule.await(() -> text("Desk lamp", R.id.home_device_switch).equals("Off"));
        assertEquals(false, dps("lamp1").get("1"));
        assertEquals("Off · Living room", text("Desk lamp", R.id.home_device_status));
    }

    @Test
    public void theEnumAndNumberDialogsSendTheChosenValue() throws Exception {
        logIn("5550100001", "alice123");
        tapTile("Desk lamp", "Mode");
        // Item at position 2 of the Mode dialog; the store then holds "scene" for dp 2.
        dialog().getListView().performItemClick(null, 2, 2);
        CloudRule.await(() -> "scene".equals(dps("lamp1").get("2")));
        // Tile 0 of the Desk lamp row is Mode; it redraws with the new value after the report
        // arrives.
        CloudRule.await(() -> ((TextView) ((ViewGroup) row("Desk lamp").findViewById(R.id.home_device_dps)).getChildAt(0)).getText().toString().equals("Mode\nscene"));
        // Without this reset, dialog() could return the Mode dialog instead of the Brightness one.
        ShadowDialog.reset();
        tapTile("Desk lamp", "Brightness");
        AlertDialog seek = dialog();
        SeekBar bar = findSeekBar((ViewGroup) seek.getWindow().getDecorView());
        // The bar starts at 490. Setting it to 740 leads the test to expect 750 in dp 3, so the
        // value sent is expected to be the bar progress plus 10.
        assertEquals(490, bar.getProgress());
        bar.setProgress(740);
        seek.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        CloudRule.await(() -> Integer.valueOf(750).equals(dps("lamp1").get("3")));
    }

    /**
     * Depth-first search of a view tree for the first SeekBar. The dialog's bar is not looked up
     * by id, so this walks the decor view.
     */
    private static SeekBar findSeekBar(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            SeekBar found = child instanceof SeekBar ? (SeekBar) child : child instanceof ViewGroup ? findSeekBar((ViewGroup) child) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void anOfflineDeviceRefusesItsControl() throws Exception {
        logIn("5550100001", "alice123");
        // The device is marked offline only in the store; the row still shows it online, so the
        // tap goes out and the refusal comes back as a toast.
        setOnline("lamp1", false);
        row("Desk lamp").findViewById(R.id.home_device_switch).performClick();
        CloudRule.await(() -> "the device is offline".equals(ShadowToast.getTextOfLatestToast()));
        // The dp stays true and the switch label stays "On", so a refused command changes neither
        // the store nor the row.
        assertEquals(true, dps("lamp1").get("1"));
        assertEquals("On", text("Desk lamp", R.id.home_device_switch));
    }

    @Test
    public void aGroupSwitchesItsDevicesAndAGroupWithoutOnlineDevicesCanBeDismissed() throws Exception {
        logIn("5550100001", "alice123");
        // The scene list is open on its tab: it asks for the scenes again once the group is dissolved.
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.home_tab_bar)).getChildAt(0)).getChildAt(1).performClick();
        ListView scenes = main.findViewById(com.tuya.smart.scene.R.id.scene_list);
        // The three seeded scenes are listed before the store is edited.
        CloudRule.await(() -> scenes.getAdapter() != null && scenes.getAdapter().getCount() == 3);
        // Removing a scene only in the store means the list can drop to two only if it fetches
        // again, which happens after the group is dissolved.
        rule.cloud.store().getJSONArray("scenes").remove(0);
        row("All lamps").findViewById(R.id.home_device_switch).performClick();
        CloudRule.await(() -> Boolean.FALSE.equals(dps("lamp1").get("1")) && Boolean.FALSE.equals(dps("lamp2").get("1")));
        // The lamps' reports reach the group's row.
        CloudRule.await(() -> text("All lamps", R.id.home_device_status).startsWith("Off"));
        // Both group members are made offline in the store; the event posted next makes the lists
        // reload so the app sees it.
        setOnline("lamp1", false);
        setOnline("lamp2", false);
        // A module that changed the devices has the device lists reload.
        TuyaSdk.getEventBus().post(new MyDeviceListUpdateModel());
        // Waiting for the Desk lamp to show Offline confirms the reload finished before the group
        // switch is tapped.
        CloudRule.await(() -> text("Desk lamp", R.id.home_device_status).startsWith("Offline"));
        row("All lamps").findViewById(R.id.home_device_switch).performClick();
        AlertDialog tip = dialog();
        assertEquals(app.getString(R.string.group_no_online_device), ((TextView) tip.findViewById(android.R.id.message)).getText().toString());
        // Reset before tapping, so the next dialog() waits for the dialog that follows the tip
        // rather than returning the tip itself.
        ShadowDialog.reset();
        tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The second dialog's positive button confirms; the group is then removed from the store
        // and from the list (five rows down to four).
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        CloudRule.await(() -> titles().size() == 4);
        assertTrue(rule.cloud.store().getJSONArray("groups").isEmpty());
        CloudRule.await(() -> scenes.getAdapter().getCount() == 2);
    }

    @Test
    public void aFailedReloadKeepsTheRowsAndShowsTheCloudsMessage() throws Exception {
        logIn("5550100001", "alice123");
        // Dropping the home's first member makes the reload fail with the message "no such home".
        rule.cloud.store().getJSONArray("homes").getJSONObject(0).getJSONArray("members").remove(0);
        TuyaSdk.getEventBus().post(new MyDeviceListUpdateModel());
        CloudRule.await(() -> "no such home".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed reload, all five rows stay and the error view stays hidden.
        assertEquals(5, titles().size());
        assertEquals(View.GONE, main.findViewById(R.id.home_error).getVisibility());
    }

    /**
     * A row counts as switchable only if it is drawn and its switch is visible; an offline
     * Bluetooth device's row hides the switch.
     */
    private boolean hasSwitch(String title) {
        return titles().contains(title) && row(title).findViewById(R.id.home_device_switch).getVisibility() == View.VISIBLE;
    }

    @Test
    public void aBoundBleDeviceInRangeIsLinkedShownOnlineAndSwitchedFromItsRow() throws Exception {
        // Adds a Bluetooth device to the store before logging in, so the first device list already
        // contains it.
        rule.cloud.store().getJSONArray("devices").add(JSONObject.parseObject("{\"devId\": \"ble-lamp\", \"gid\": 1001, \"roomId\": 0, "
                + "\"name\": \"BLE lamp\", \"productId\": \"6b3f9a2c1d7e5b40\", \"uuid\": \"7a3c91e04b5d26f8a1c3e5d7092b4f61\", "
                + "\"localKey\": \"k1b2c3d4e5f6a7b8\", \"protocol\": \"ble\", \"isOnline\": true, \"dps\": {\"1\": false}}"));
        // The peer's record is given the same devId and localKey as the store entry; the record's
        // dps later show what the app wrote over Bluetooth.
        BlePeer peer = BlePeer.find("DC:23:4D:10:00:01");
        peer.record.put("devId", "ble-lamp");
        peer.record.put("localKey", "k1b2c3d4e5f6a7b8");
        // Bluetooth is turned on and the GPS provider enabled before log-in. Android Bluetooth
        // scans commonly need location as well as Bluetooth.
        BluetoothAdapter.getDefaultAdapter().enable();
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        logIn("5550100001", "alice123");
        MeshTest.await(() -> hasSwitch("BLE lamp"));
        row("BLE lamp").findViewById(R.id.home_device_switch).performClick();
        MeshTest.await(() -> Boolean.TRUE.equals(dps("ble-lamp").get("1")));
        // The command reaches both the cloud store and the peer's own record.
        assertEquals(true, peer.record.getJSONObject("dps").get("1"));
        // The lamp's report reaches the row: a second tap turns it off.
        MeshTest.await(() -> text("BLE lamp", R.id.home_device_switch).equals("On"));
        row("BLE lamp").findViewById(R.id.home_device_switch).performClick();
        MeshTest.await(() -> Boolean.FALSE.equals(peer.record.getJSONObject("dps").get("1")));
        // Once the peer leaves, the row loses its switch and shows the Bluetooth-offline status.
        peer.leave();
        MeshTest.await(() -> !hasSwitch("BLE lamp"));
        assertEquals(app.getString(R.string.device_bluetooth_offline), text("BLE lamp", R.id.home_device_status));
    }

    @Test
    public void aMeshNodesRowFollowsTheMeshOverAReloadAndSwitchesTheNode() throws Exception {
        // The mesh helper logs in, and the main page is built without an intent.
        MeshTest.logIn(rule);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MeshTest.await(() -> hasSwitch("Porch lamp"));
        // The device bean is kept so the wait below can tell when the reload has replaced it with
        // a new object.
        Object before = TuyaHomeSdk.getDataInstance().getDeviceBean("mlamp2");
        TuyaSdk.getEventBus().post(new MyDeviceListUpdateModel());
        MeshTest.await(() -> TuyaHomeSdk.getDataInstance().getDeviceBean("mlamp2") != before);
        // Runs the main-thread work queued by the reload, so the row is redrawn before it is
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // After the reload, the node row keeps its switch and local-online status instead of
        // falling back to the plain device state.
        assertTrue(hasSwitch("Porch lamp"));
        // Reached over the phone's own mesh connection.
        assertEquals(app.getString(R.string.ty_mesh_ble_status_local_online), text("Porch lamp", R.id.home_device_status));
        row("Mesh lamp").findViewById(R.id.home_device_switch).performClick();
        MeshTest.await(() -> Boolean.TRUE.equals(dps("mlamp1").get("1")));
        BlePeer.find("DC:23:4D:20:00:02").leave();
        // Asks the mesh for online status again, so the departure of the second node is noticed.
        unnamed.MeshClientManager.getInstance().queryOnlineStatus();
        MeshTest.await(() -> !hasSwitch("Porch lamp"));
        assertEquals(app.getString(R.string.ty_mesh_ble_status_offline), text("Porch lamp", R.id.home_device_status));
    }

    @Test
    public void theNoticeIsShownOnce() throws Exception {
        logIn("5550100001", "alice123");
        // The log-in starts the notice page, carrying the notice title as an extra.
        Intent notice = next(UserTipsActivity.class.getName());
        assertEquals("Welcome home", notice.getStringExtra("notice title"));
        Robolectric.buildActivity(UserTipsActivity.class, notice).setup();
        // Loads the notice a second time, for the page that has already shown it.
        new NoticeMsgPresenter(main).loadNotice();
        // The cloud's answer comes within the second.
        long answered = System.currentTimeMillis() + 1000;
        // Waits one second by wall clock, which the test allows for the cloud's answer; no further
        // page may start in that time.
        CloudRule.await(() -> System.currentTimeMillis() > answered);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
