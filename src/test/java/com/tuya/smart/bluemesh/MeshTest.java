/*
 * Covers the home's BLE mesh through the SDK. logIn seeds an account into the cloud store, grants
 * the Bluetooth permissions, logs in by phone and password, and loads homes until the mesh device
 * mlamp1 is cached. The test then waits for the mesh client to connect and publishes dps to
 * mlamp1, reading them back through a device listener, the SDK cache and the cloud store. It takes
 * a second node out of range and queries online status again, then reloads homes to check that the
 * mesh is disconnected at the family shift and connects again afterwards. await and logIn are
 * static and are also used by MeshConfigTest.
 */
package com.tuya.smart.bluemesh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.tuya.smart.android.blemesh.bean.MeshClientStatusEnum;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.family.FamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import cloud.BlePeer;
import cloud.CloudRule;
import unnamed.AppContextHolder;

/** The home's mesh: connected from the start, a node controlled and reported, destroyed on a family shift. */
@RunWith(RobolectricTestRunner.class)
public class MeshTest {
    @Rule
    public CloudRule rule = new CloudRule();

    /** Runs the main looper, its clock going on, until the condition holds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; !condition.call(); i++) {
            if (i > 2000) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
    }

    /** Erin (the test's account), whose home has a mesh, logs in with the Bluetooth permissions granted. */
    public static FamilyService logIn(CloudRule rule) throws Exception {
        // The account goes into the store's accounts array before login; the login below uses its
        // country code 1 and its mobile number.
        rule.cloud.store().getJSONArray("accounts").add(com.alibaba.fastjson.JSON.parseObject("{\"uid\": \"u-erin\", "
                + "\"countryCode\": \"1\", \"mobile\": \"5550100005\", \"passwd\": \"1fcd226ee967c3cec85d40a7071608fb\", \"region\": \"AY\"}"));
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN);
        // The anonymous callback can't assign a local variable, so success is set in a one-element
        // array that await polls while running the looper. An error fails the test from inside the
        // callback.
        boolean[] done = {false};
        TuyaHomeSdk.getUserInstance().loginWithPhonePassword("1", "5550100005", "erin1234", new ILoginCallback() {
            public void onSuccess(User user) {
                done[0] = true;
            }

            public void onError(String code, String error) {
                throw new AssertionError(code);
            }
        });
        await(() -> done[0]);
        // The family service comes from the app's service registry. loadHomes starts the load, and
        // the wait ends only when mlamp1 is in the SDK's device cache, so callers can use the
        // home's devices at once.
        FamilyService family = (FamilyService) AppContextHolder.getInstance().findService(AbsFamilyService.class.getName());
        family.loadHomes();
        await(() -> TuyaHomeSdk.getDataInstance().getDeviceBean("mlamp1") != null);
        return family;
    }

    @Test
    public void theHomesMeshConnectsCarriesDpsAndGoesOnAFamilyShift() throws Exception {
        FamilyService family = logIn(rule);
        // The listener records status and dp events as exact strings, so the later checks are
        // plain contains calls.
        List<String> events = new ArrayList<>();
        ITuyaDevice lamp = TuyaHomeSdk.newDeviceInstance("mlamp1");
        lamp.registerDevListener(new IDevListener() {
            public void onDpUpdate(String devId, String dps) {
                events.add("dp " + devId + " " + dps);
            }

            public void onRemoved(String devId) {
            }

            public void onStatusChanged(String devId, boolean online) {
                events.add("status " + devId + " " + online);
            }

            public void onNetworkStatusChanged(String devId, boolean status) {
            }

            public void onDevInfoUpdate(String devId) {
            }
        });
        // Once the mesh client is connected, mlamp1's listener must have heard it go online and
        // mlamp2's cached bean must be online.
        await(() -> TuyaHomeSdk.getTuyaBlueMeshClient().getStatus() == MeshClientStatusEnum.CONNECTED);
        assertTrue(events.contains("status mlamp1 true"));
        assertTrue(TuyaHomeSdk.getDataInstance().getDeviceBean("mlamp2").getIsOnline());

        // Holds the publish callback's success in a one-element array, as in logIn.
        boolean[] sent = {false};
        lamp.publishDps("{\"1\":true,\"3\":650}", new IResultCallback() {
            public void onError(String code, String error) {
                throw new AssertionError(code);
            }

            public void onSuccess() {
                sent[0] = true;
            }
        });
        // The listener must receive the same JSON text. The value 650 must also be in the SDK
        // cache and in the store's device record, so one publish reaches all three.
        await(() -> events.contains("dp mlamp1 {\"1\":true,\"3\":650}"));
        assertTrue(sent[0]);
        assertEquals(650, TuyaHomeSdk.getDataInstance().getDeviceBean("mlamp1").getDps().get("3"));
        assertEquals(650, rule.cloud.store().getJSONArray("devices").stream().map(d -> (com.alibaba.fastjson.JSONObject) d)
                .filter(d -> "mlamp1".equals(d.getString("devId"))).findFirst().get().getJSONObject("dps").getIntValue("3"));

        // A node that leaves is reported off line when the mesh is asked again.
        ((BlePeer) BlePeer.find("DC:23:4D:20:00:02")).leave();
        // The status is read right after this call with no wait, so the cache must be updated
        // within queryOnlineStatus itself.
        unnamed.MeshClientManager.getInstance().queryOnlineStatus();
        assertFalse(TuyaHomeSdk.getDataInstance().getDeviceBean("mlamp2").getIsOnline());

        // On a family shift the mesh is destroyed before the new home's detail starts it again.
        MeshClientStatusEnum[] atShift = {null};
        // The observer samples the mesh client's status at the moment of the shift. The
        // one-element array carries it out of the lambda and stays null until the shift happens.
        family.registerFamilyShiftObserver((homeId, name) -> atShift[0] = TuyaHomeSdk.getTuyaBlueMeshClient().getStatus());
        family.loadHomes();
        await(() -> atShift[0] != null);
        assertEquals(MeshClientStatusEnum.DISCONNECTED, atShift[0]);
        // At the shift the peer at that address holds no link. Afterwards the mesh connects again
        // for the reloaded home.
        assertNull(BlePeer.find("DC:23:4D:20:00:01").link);
        await(() -> TuyaHomeSdk.getTuyaBlueMeshClient().getStatus() == MeshClientStatusEnum.CONNECTED);
    }
}
