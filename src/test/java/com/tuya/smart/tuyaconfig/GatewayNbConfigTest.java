/*
 * Tests a sub-device added through a home gateway and an NB-IoT device added by its id, using
 * WifiConfigTest.logIn and awaitRunning, which moves the main looper's clock while it polls. The
 * WN test edits the cloud records first and loads the home through the SDK. It then walks from the
 * guide to the gateway choice to the gateway page, with next() building each started page. The NB
 * test first types an unknown id, then passes a known id straight to the scan page.
 */
package com.tuya.smart.tuyaconfig;

import static com.tuya.smart.tuyaconfig.WifiConfigTest.awaitRunning;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.tab.MainActivity;
import com.tuya.smart.tuyaconfig.base.activity.DeviceNBConfigActivity;
import com.tuya.smart.tuyaconfig.base.activity.DeviceWnConfigActivity;
import com.tuya.smart.tuyaconfig.base.activity.ScanActivity;
import com.tuya.smart.tuyaconfig.base.activity.gateway.ScanGatewayActivity;
import com.tuya.smart.tuyaconfig.base.activity.gateway.SmartGatewayActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cloud.CloudRule;

/** A sub-device added through a home gateway (WN mode), and NB-IoT devices added by their id. */
@RunWith(RobolectricTestRunner.class)
public class GatewayNbConfigTest {
    @Rule
    public CloudRule rule = new CloudRule();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Searches by devId and returns the array's own element, so a put edits the record; returns
     * null when nothing matches.
     */
    private JSONObject device(String devId) {
        for (Object item : rule.cloud.store().getJSONArray("devices")) {
            if (devId.equals(((JSONObject) item).getString("devId"))) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    /**
     * Pops the next intent that from started, asserts that it targets type, and builds that page
     * with setup. If nothing was started, the null intent throws.
     */
    private <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void wnModeAddsASubDeviceThroughTheChosenGateway() throws Exception {
        // These edits come before login, so every later load sees gw1 in home 1001 with sensor1 as
        // its child.
        device("gw1").put("gid", 1001);
        device("sensor1").put("parentId", "gw1");
        WifiConfigTest.logIn(app);
        boolean[] loaded = new boolean[1];
        // Fetches the home's detail through the SDK and waits for success before any page is
        // built. onError does nothing, so a failed fetch leaves loaded false.
        TuyaHomeSdk.newHomeInstance(1001).getHomeDetail(new ITuyaHomeResultCallback() {
            public void onSuccess(HomeBean bean) {
                loaded[0] = true;
            }

            public void onError(String errorCode, String errorMsg) {
            }
        });
        CloudRule.await(() -> loaded[0]);
        // Built before pairing so its home list can be checked at the end.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DeviceWnConfigActivity guide = Robolectric.buildActivity(DeviceWnConfigActivity.class).setup().get();
        guide.findViewById(R.id.status_light_option).performClick();
        ScanGatewayActivity choice = next(guide, ScanGatewayActivity.class);
        RecyclerView gateways = choice.findViewById(R.id.config_gateway_list);
        // awaitRunning is used here because it also moves the looper's clock.
        awaitRunning(() -> gateways.getChildCount() == 1);
        gateways.getChildAt(0).performClick();
        SmartGatewayActivity gateway = next(choice, SmartGatewayActivity.class);
        RecyclerView subs = gateway.findViewById(R.id.recycler_added_devs);
        awaitRunning(() -> subs.getChildCount() == 1);
        // Each sub-device row is itself a TextView that holds the name.
        assertEquals("Thermometer", ((TextView) subs.getChildAt(0)).getText().toString());
        subs.getChildAt(0).performClick();
        assertEquals("sensor1", shadowOf(gateway).getNextStartedActivity().getStringExtra("devId"));

        gateway.findViewById(R.id.rl_add_child_dev).performClick();
        // The add tap opens a dialog that lists sub-device types; item 0 is clicked with a null
        // view and id 0.
        awaitRunning(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog types = (AlertDialog) ShadowDialog.getLatestDialog();
        types.getListView().performItemClick(null, 0, 0);
        awaitRunning(() -> subs.getChildCount() == 2);
        assertEquals(1001, device("zbsensor").getLongValue("gid"));
        // The expected text is the online_dev string with a literal %d replaced by 2, the number
        // of sub-devices now listed.
        assertEquals(gateway.getString(R.string.online_dev).replace("%d", "2"),
                ((TextView) gateway.findViewById(R.id.tv_online_dev)).getText().toString());
        awaitRunning(() -> FreeScanTest.homeTitles(main).contains("Door sensor"));
    }

    @Test
    public void nbDeviceIsAddedByTheIdOnItsLabelOrItsQrCode() throws Exception {
        WifiConfigTest.logIn(app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DeviceNBConfigActivity page = Robolectric.buildActivity(DeviceNBConfigActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.config_uuid)).setText("nb-9999");
        // An id the cloud doesn't know shows this toast and keeps the page open.
        page.findViewById(R.id.confirm).performClick();
        awaitRunning(() -> "no NB-IoT device has this id".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.isFinishing());

        page.findViewById(R.id.scan).performClick();
        // The scan page is started from the application context, so its intent is read from the
        // app's shadow. logIn cleared that queue, so this is the next intent.
        Intent scan = shadowOf(app).getNextStartedActivity();
        assertEquals("nb_iot", scan.getStringExtra("extra_source_from"));
        ScanActivity scanner = Robolectric.buildActivity(ScanActivity.class, scan).setup().get();
        // The result is passed in directly, in place of a camera decode.
        scanner.onScanResult("nb-0001");
        awaitRunning(scanner::isFinishing);
        assertEquals(1001, device("nbmeter").getLongValue("gid"));
        // The SDK's local data holds the device and its name once the scan page finishes.
        assertEquals("Water meter", TuyaHomeSdk.getDataInstance().getDeviceBean("nbmeter").getName());
        awaitRunning(() -> FreeScanTest.homeTitles(main).contains("Water meter"));
    }
}
