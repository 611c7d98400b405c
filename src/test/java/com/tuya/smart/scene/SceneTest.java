/*
 * Drives the Scene tab end to end under Robolectric. Each test logs in through the login page,
 * builds the main activity from the intent the login starts, switches to the second tab and waits
 * for the scene list to hold three entries. The tests then act on list rows and on the pages those
 * rows start. They check both the visible list and the JSON store held by the CloudRule, so a
 * change must reach the store and come back into the adapter. The helpers read rows straight from
 * the list adapter and look up scenes and device dps in the store by id.
 */
package com.tuya.smart.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.login.base.activity.LoginActivity;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.edit.activity.ManualAddActivity;
import com.tuya.smart.scene.edit.activity.SmartEditActivity;
import com.tuya.smart.scene.main.activity.MatrixSceneExecuteActivity;
import com.tuya.smart.scene.main.activity.SceneSortActivity;
import com.tuya.smart.tab.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cloud.CloudRule;

/** The Scene tab's jobs, from a log-in and the main page, against the cloud stand-in's seeded scenes. */
@RunWith(RobolectricTestRunner.class)
public class SceneTest {
    /**
     * A new CloudRule is made for each test, so every test starts from the same seeded store; the
     * tests read rule.cloud.store() directly to check what the app wrote.
     */
    @Rule
    public CloudRule rule = new CloudRule();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by openSceneTab; every helper below reads these fields, so openSceneTab must run first
     * in each test.
     */
    private MainActivity main;
    private ListView list;

    /** Logs in, opens the main page and its Scene tab, and waits for the seeded scenes. */
    private void openSceneTab() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(com.tuya.smart.login.R.id.login_account)).setText("5550100001");
        ((EditText) login.findViewById(com.tuya.smart.login.R.id.login_password)).setText("alice123");
        login.findViewById(com.tuya.smart.login.R.id.login_submit).performClick();
        // A one-slot array lets the lambda keep the intent it polled, since a lambda may only
        // capture effectively final locals.
        Intent[] started = new Intent[1];
        // Polls started activities until one targets MainActivity; any intent for another activity
        // is consumed and skipped by the next poll.
        CloudRule.await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null
                && started[0].getComponent().getClassName().equals(MainActivity.class.getName()));
        // The main activity is built from that intent so it receives whatever extras the login put
        // on it.
        main = Robolectric.buildActivity(MainActivity.class, started[0]).setup().get();
        // Waits until the home list has at least one child, so the home data has loaded before the
        // tab switch.
        CloudRule.await(() -> main.findViewById(com.tuya.smart.homepage.R.id.home_list) != null
                && ((ViewGroup) main.findViewById(com.tuya.smart.homepage.R.id.home_list)).getChildCount() > 0);
        // The tab bar's first child holds the tab buttons, and index 1 among them is the Scene
        // tab.
        ViewGroup bar = (ViewGroup) ((ViewGroup) main.findViewById(com.tuya.smart.homepage.R.id.home_tab_bar)).getChildAt(0);
        bar.getChildAt(1).performClick();
        list = main.findViewById(R.id.scene_list);
        // Three is the number of scenes this account's home lists; later tests address rows 0 to 2
        // by that count.
        CloudRule.await(() -> names().size() == 3);
    }

    /**
     * Reads names from the adapter's items rather than from views, so the result reflects the data
     * even for rows that are not laid out.
     */
    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((SmartSceneBean) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    /**
     * Builds a fresh row view with no recycled view, so the row shows the item's current state.
     */
    private View row(int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Linear search of the store's scenes array by id; returns null when none matches, which the
     * delete test relies on.
     */
    private JSONObject scene(String id) {
        for (Object scene : rule.cloud.store().getJSONArray("scenes")) {
            if (id.equals(((JSONObject) scene).getString("id"))) {
                return (JSONObject) scene;
            }
        }
        return null;
    }

    /**
     * Returns the matching device's dps object, or null when no device has that devId.
     */
    private JSONObject dps(String devId) {
        for (Object device : rule.cloud.store().getJSONArray("devices")) {
            if (devId.equals(((JSONObject) device).getString("devId"))) {
                return ((JSONObject) device).getJSONObject("dps");
            }
        }
        return null;
    }

    /**
     * Drains started intents until one names the wanted class, then builds that activity; intents
     * for other classes are discarded. Returns null when the queue runs out first, which lets a
     * test assert that a page was not started.
     */
    private <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        while (intent != null && !intent.getComponent().getClassName().equals(type.getName())) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        return intent == null ? null : Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void theSceneTabListsTheCurrentHomesScenesAndAutomations() throws Exception {
        openSceneTab();
        // Manual scenes and the automation share one list, with the automation last.
        assertEquals("[Good night, Coffee, Bed lamp follows]", names().toString());
        // Only the automation row shows an enable switch; a manual scene's switch is gone.
        assertEquals(View.VISIBLE, row(2).findViewById(R.id.scene_switch).getVisibility());
        assertEquals(View.GONE, row(0).findViewById(R.id.scene_switch).getVisibility());
    }

    @Test
    public void runningAManualSceneSetsItsDevicesDpsAndShowsEachResult() throws Exception {
        openSceneTab();
        // Tapping a manual scene row runs it and opens the execution page.
        list.performItemClick(row(0), 0, 0);
        MatrixSceneExecuteActivity execute = next(MatrixSceneExecuteActivity.class);
        // Waits for both the store change and the toast, since the run completes asynchronously.
        CloudRule.await(() -> !dps("lamp1").getBooleanValue("1") && "Scene started".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dps("lamp2").getBooleanValue("1"));
        ViewGroup rows = execute.findViewById(R.id.scene_execute_actions);
        // Result rows fill in asynchronously; the first is awaited, and the second is then
        // expected to be done as well.
        CloudRule.await(() -> ((TextView) rows.getChildAt(0)).getText().toString().equals("Desk lamp: done"));
        assertEquals("Bed lamp: done", ((TextView) rows.getChildAt(1)).getText().toString());
    }

    @Test
    public void aSceneWhoseDevicesAreOfflineIsNotRun() throws Exception {
        openSceneTab();
        // Row 1 is a scene whose devices are offline, so the tap ends with a toast and starts no
        // page.
        list.performItemClick(row(1), 1, 1);
        assertEquals(app.getString(R.string.ty_smart_scene_all_device_offline), ShadowToast.getTextOfLatestToast());
        // next returns null here because no execution page was started.
        assertNull(next(MatrixSceneExecuteActivity.class));
        assertFalse(dps("plug1").getBooleanValue("1"));
    }

    @Test
    public void disablingAndEditingAnAutomationIsKeptInTheCloud() throws Exception {
        openSceneTab();
        // The switch turns the automation off; the store is checked first, then the adapter's
        // bean, which shows that the list reloads after the cloud write.
        row(2).findViewById(R.id.scene_switch).performClick();
        CloudRule.await(() -> !scene("sc-follow").getBooleanValue("enabled"));
        CloudRule.await(() -> !((SmartSceneBean) list.getAdapter().getItem(2)).isEnabled());

        // Tapping an automation row opens the edit page filled with its current name.
        list.performItemClick(row(2), 2, 2);
        SmartEditActivity edit = next(SmartEditActivity.class);
        EditText name = edit.findViewById(R.id.scene_edit_name);
        assertEquals("Bed lamp follows", name.getText().toString());
        name.setText("Lamp pair");
        edit.findViewById(R.id.scene_edit_save).performClick();
        CloudRule.await(() -> "Lamp pair".equals(scene("sc-follow").getString("name")));
        // Saving the new name must not re-enable the automation or drop its conditions.
        assertFalse(scene("sc-follow").getBooleanValue("enabled"));
        assertEquals("lamp1", scene("sc-follow").getJSONArray("conditions").getJSONObject(0).getString("entityId"));
        CloudRule.await(() -> names().contains("Lamp pair"));
    }

    @Test
    public void anAddedSceneIsSavedAndListed() throws Exception {
        openSceneTab();
        // The add button is on the main page, not on a row.
        main.findViewById(R.id.scene_add_manual).performClick();
        ManualAddActivity add = next(ManualAddActivity.class);
        ((EditText) add.findViewById(R.id.scene_edit_name)).setText("Morning");
        // Clicks the first two children of the actions area's second child; the assertions below
        // expect this to yield exactly one action whose dp 1 is true.
        ViewGroup device = (ViewGroup) ((ViewGroup) add.findViewById(R.id.scene_edit_actions)).getChildAt(1);
        device.getChildAt(0).performClick();
        device.getChildAt(1).performClick();
        add.findViewById(R.id.scene_edit_save).performClick();
        // The page finishes after a successful save, so waiting for isFinishing waits for the
        // save.
        CloudRule.await(add::isFinishing);
        // The new scene is expected as the fifth entry of the store's scenes array.
        JSONObject saved = (JSONObject) rule.cloud.store().getJSONArray("scenes").get(4);
        assertEquals("Morning", saved.getString("name"));
        // The test picks no colour, and this background is expected anyway.
        assertEquals("#3F51B5", saved.getString("background"));
        JSONArray actions = saved.getJSONArray("actions");
        assertEquals(1, actions.size());
        assertTrue(actions.getJSONObject(0).getJSONObject("executorProperty").getBooleanValue("1"));
        CloudRule.await(() -> names().contains("Morning"));
    }

    @Test
    public void sortingSavesTheOrderAndDeletingRemovesTheScene() throws Exception {
        openSceneTab();
        // This button opens the sort page for manual scenes.
        main.findViewById(R.id.scene_sort_manual).performClick();
        SceneSortActivity sort = next(SceneSortActivity.class);
        ListView rows = sort.findViewById(R.id.scene_sort_list);
        // Moving row 1 up swaps the first two manual scenes; saving writes the new order to the
        // store, where Coffee now comes first.
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.scene_sort_up).performClick();
        sort.findViewById(R.id.scene_sort_save).performClick();
        CloudRule.await(sort::isFinishing);
        assertEquals("sc-coffee", rule.cloud.store().getJSONArray("scenes").getJSONObject(0).getString("id"));
        CloudRule.await(() -> names().toString().equals("[Coffee, Good night, Bed lamp follows]"));

        // Extra type 1 opens the sort page on automations, where the one automation is row 0.
        sort = Robolectric.buildActivity(SceneSortActivity.class, new Intent().putExtra("type", 1)).setup().get();
        ListView smart = sort.findViewById(R.id.scene_sort_list);
        smart.getAdapter().getView(0, null, smart).findViewById(R.id.scene_sort_delete).performClick();
        // Deleting removes the scene from the store and also empties the sort page's own list.
        CloudRule.await(() -> scene("sc-follow") == null && smart.getAdapter().getCount() == 0);
        CloudRule.await(() -> names().toString().equals("[Coffee, Good night]"));
    }
}
