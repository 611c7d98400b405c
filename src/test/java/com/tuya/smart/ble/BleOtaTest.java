/*
 * The test runs three upgrades in turn and shares one events list across them. The first asks for
 * a firmware file the cloud is not expected to serve and must fail. The second has its listener
 * make the peer leave at 30 %, then waits for the failure, lets the peer back in and waits for
 * link status 12. The third must succeed, start reporting at 30 % or later, and leave version
 * 1.1.0 on both the peer and the cloud's device record.
 */
package com.tuya.smart.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cloud.BlePeer;
import cloud.CloudRule;
import unnamed.BLEManager;

/** A BLE firmware upgrade: cut by the peer leaving, resumed after the app links the peer again, then run. */
@RunWith(RobolectricTestRunner.class)
public class BleOtaTest {
    @Rule
    public CloudRule rule = new CloudRule();

    @Test
    public void anUpgradeResumesAfterALostLinkAndThePeerRunsTheNewVersion() throws Exception {
        BleSteps.logIn();
        String devId = BleSteps.pairLamp();
        BlePeer peer = BlePeer.find("DC:23:4D:10:00:01");
        List<String> events = new ArrayList<>();

        // A version file that the test expects the cloud not to serve, so the upgrade must fail
        // with code 10008.
        String missing = rule.cloud.baseUrl() + "/files/fw-blelamp-9.9.9.bin";
        BLEManager.getInstance().upgrade(BleSteps.LAMP, missing, listener(events, null));
        BleSteps.await(() -> !events.isEmpty());
        assertEquals("fail 10008", events.remove(0));

        String url = rule.cloud.baseUrl() + "/files/fw-blelamp-1.1.0.bin";
        BLEManager.getInstance().upgrade(BleSteps.LAMP, url, listener(events, peer));
        // Waits for the failure that follows the peer leaving partway through.
        BleSteps.await(() -> events.contains("fail 10007"));
        peer.enter();
        // 12 is the same status BlePairTest checks right after pairing.
        BleSteps.await(() -> BLEManager.getInstance().queryLinkOnlineStatus(devId) == 12);

        // Cleared so that index 0 is the first event of the resumed run.
        events.clear();
        BLEManager.getInstance().upgrade(BleSteps.LAMP, url, listener(events, null));
        BleSteps.await(() -> events.contains("ok"));
        // A first percentage of 30 or more shows the upgrade went on from where it was cut instead
        // of starting from 0.
        assertTrue("resumed at " + events.get(0), Integer.parseInt(events.get(0)) >= 30);
        assertEquals("1.1.0", peer.record.getString("sv"));
        // The cloud store's copy of the device must carry the new version too.
        for (Object item : rule.cloud.store().getJSONArray("devices")) {
            if (devId.equals(((JSONObject) item).getString("devId"))) {
                assertEquals("1.1.0", ((JSONObject) item).getString("sv"));
            }
        }
    }

    /** Records progress, success and failure; a given peer leaves at 30 %. */
    private static BLELinkPresenter.OnUpgradeListener listener(List<String> events, BlePeer leaving) {
        return new BLELinkPresenter.OnUpgradeListener() {
            public void onUpgrade(int percent) {
                events.add(String.valueOf(percent));
                // The inRange check makes leave() run once, although onUpgrade keeps firing for
                // every later percentage.
                if (leaving != null && percent >= 30 && leaving.inRange) {
                    leaving.leave();
                }
            }

            public void onSuccess() {
                events.add("ok");
            }

            public void onFail(String code, String msg) {
                events.add("fail " + code);
            }
        };
    }
}
