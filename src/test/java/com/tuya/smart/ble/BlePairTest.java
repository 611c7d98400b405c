/*
 * Logs in and scans, checking the config type of both found devices, then pairs the lamp and
 * checks that the SDK sees a BLE device with link status 12. Next it publishes dps and follows
 * them to the device listener, the peer's record and the cloud's copy, then reads the RSSI.
 * Finally it removes the device and checks that the cloud entry and the peer's devId are gone.
 * cloudDevice and callback are helpers shared by these steps.
 */
package com.tuya.smart.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.ble.api.ScanDeviceBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cloud.BlePeer;
import cloud.CloudRule;
import unnamed.BLEManager;

/** A BLE peer found by the app's scan, paired into the home, controlled, read and removed. */
@RunWith(RobolectricTestRunner.class)
public class BlePairTest {
    @Rule
    public CloudRule rule = new CloudRule();

    @Test
    public void aFoundPeerIsPairedControlledAndRemoved() throws Exception {
        BleSteps.logIn();
        Map<String, ScanDeviceBean> found = BleSteps.scan();
        // found is keyed by bean id, so both the LAMP and PLUG entries must be present or these
        // lines throw.
        assertEquals("single", found.get(BleSteps.LAMP).getConfigType());
        assertEquals("6b3f9a2c1d7e5b40", found.get(BleSteps.LAMP).getProductId());
        assertEquals("wifi", found.get(BleSteps.PLUG).getConfigType());

        String devId = BleSteps.pairLamp();
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        assertTrue(device.isBluetooth());
        assertEquals(BleSteps.LAMP, device.getUuid());
        // Status 12 is expected straight after pairing, with no wait.
        assertEquals(12, BLEManager.getInstance().queryLinkOnlineStatus(devId));

        List<String> reports = new ArrayList<>();
        // One-element arrays let the listener and callbacks write flags that the await lambdas
        // read.
        boolean[] removed = {false};
        ITuyaDevice handle = TuyaHomeSdk.newDeviceInstance(devId);
        handle.registerDevListener(new IDevListener() {
            public void onDpUpdate(String id, String dps) {
                reports.add(dps);
            }

            public void onRemoved(String id) {
                removed[0] = true;
            }

            public void onStatusChanged(String id, boolean online) {
            }

            public void onNetworkStatusChanged(String id, boolean status) {
            }

            public void onDevInfoUpdate(String id) {
            }
        });
        boolean[] done = {false};
        // Sets dp "1" to true and dp "3" to 700.
        handle.publishDps("{\"1\":true,\"3\":700}", callback(done));
        // Waits for both the publish callback and at least one report.
        BleSteps.await(() -> done[0] && !reports.isEmpty());
        JSONObject report = JSONObject.parseObject(reports.get(0));
        assertEquals(true, report.get("1"));
        // 700 is boxed to an Integer, so the parsed value must also be an Integer for equals to
        // hold.
        assertEquals(700, report.get("3"));
        // The peer's own record shows the command reached the device itself.
        JSONObject peerDps = BlePeer.find("DC:23:4D:10:00:01").record.getJSONObject("dps");
        assertEquals(true, peerDps.get("1"));
        // The cloud's copy is updated later than the local report, so it is awaited, not checked
        // once.
        BleSteps.await(() -> cloudDevice(devId).getJSONObject("dps").getIntValue("3") == 700);

        int[] rssi = {0};
        // A failed read stores 1; any value other than 0 ends the wait, and 1 then fails the -58
        // check.
        BLEManager.getInstance().readRssi(BleSteps.LAMP, (ok, value) -> rssi[0] = ok ? value : 1);
        BleSteps.await(() -> rssi[0] != 0);
        assertEquals(-58, rssi[0]);

        boolean[] gone = {false};
        handle.removeDevice(callback(gone));
        // Waits for both the removal callback and the listener's onRemoved.
        BleSteps.await(() -> gone[0] && removed[0]);
        assertNull(cloudDevice(devId));
        assertFalse(BlePeer.find("DC:23:4D:10:00:01").record.containsKey("devId"));
    }

    /**
     * Returns the matching device from the cloud store's list, or null once it is gone.
     */
    private JSONObject cloudDevice(String devId) {
        for (Object item : rule.cloud.store().getJSONArray("devices")) {
            if (devId.equals(((JSONObject) item).getString("devId"))) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    static IResultCallback callback(boolean[] done) {
        return new IResultCallback() {
            public void onError(String code, String error) {
                // Any error fails with its code and message.
                throw new AssertionError(code + " " + error);
            }

            public void onSuccess() {
                done[0] = true;
            }
        };
    }
}
