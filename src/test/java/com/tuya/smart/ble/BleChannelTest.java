/*
 * The one test runs registerDataChannel three times on a paired lamp. First, with the device taken
 * out of the cloud store, the upload is refused. Next, with it put back, the records held over and
 * the rest reach the cloud's history. Last, after the peer leaves, the call fails. highCrc and
 * listener are its helpers, and the one-element result array carries each round's outcome.
 */
package com.tuya.smart.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.ble.api.DataChannelListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;

import cloud.BlePeer;
import cloud.CloudRule;
import unnamed.BLEManager;

/**
 * A paired BLE peer's history records come through the data channel (a wrong block is sent again); records
 * the cloud refuses wait in the cache and go up on the next round; a lost peer has no channel.
 */
@RunWith(RobolectricTestRunner.class)
public class BleChannelTest {
    @Rule
    public CloudRule rule = new CloudRule();

    @Test
    public void historyBlocksAreCheckedRetriedAndUploaded() throws Exception {
        BleSteps.logIn();
        String devId = BleSteps.pairLamp();
        BlePeer peer = BlePeer.find("DC:23:4D:10:00:01");
        byte[] history = peer.history();
        // Precondition: some 256-byte block has a CRC32 of 2^31 or more, a value that turns
        // negative as a Java int.
        assertTrue("a CRC with its top bit set is among the blocks", highCrc(history));
        // Set before the first round, so a corrupted block reaches the app.
        peer.corruptNextBlock = true;
        JSONArray devices = rule.cloud.store().getJSONArray("devices");
        JSONObject device = null;
        for (Object item : devices) {
            if (devId.equals(((JSONObject) item).getString("devId"))) {
                device = (JSONObject) item;
            }
        }
        // Taking the device out of the store's list makes the cloud refuse the records; the
        // reference is kept so the same object can be put back.
        devices.remove(device);

        String[] result = new String[1];
        BLEManager.getInstance().registerDataChannel(devId, "", listener(result));
        BleSteps.await(() -> result[0] != null);
        assertEquals("the cloud refuses the records", "fail 263", result[0]);

        devices.add(device);
        result[0] = null;
        BLEManager.getInstance().registerDataChannel(devId, "", listener(result));
        // device is reassigned in the loop and so cannot be used in a lambda; this final alias
        // can.
        JSONObject cloudDevice = device;
        // Waits for all 150 records, including those refused in the first round.
        BleSteps.await(() -> result[0] != null && cloudDevice.containsKey("history") && cloudDevice.getJSONArray("history").size() == 150);
        assertEquals("no more data on the peer", "ok no more data", result[0]);
        Map<Integer, Boolean> records = new HashMap<>();
        for (Object item : device.getJSONArray("history")) {
            JSONObject dps = JSONObject.parseObject(((JSONObject) item).getString("dps"));
            // Keyed by dp "3", so 150 entries from 150 history items means no key is repeated.
            records.put(dps.getInteger("3"), dps.getBoolean("1"));
        }
        assertEquals(150, records.size());
        for (Map.Entry<Integer, Boolean> record : records.entrySet()) {
            // dp "1" must be true exactly when key minus 100 is odd: 101 gives 1 and true, while
            // 102 gives 0 and false.
            assertEquals("record " + record.getKey(), (record.getKey() - 100) % 2 == 1, record.getValue());
        }

        peer.leave();
        // The third round starts only once the link status reads 10 after leave().
        BleSteps.await(() -> BLEManager.getInstance().queryLinkOnlineStatus(devId) == 10);
        result[0] = null;
        BLEManager.getInstance().registerDataChannel(devId, "", listener(result));
        // There is no await here, so the listener must have been called before registerDataChannel
        // returned.
        assertEquals("fail 256", result[0]);
    }

    private static boolean highCrc(byte[] history) {
        // Walks 256-byte blocks, with the last one cut short: 600 bytes give 0–255, 256–511 and
        // 512–599.
        for (int i = 0; i < history.length; i += 256) {
            CRC32 crc = new CRC32();
            crc.update(Arrays.copyOfRange(history, i, Math.min(history.length, i + 256)));
            // getValue returns the CRC unsigned in a long, and 0x80000000L is 2^31.
            if (crc.getValue() >= 0x80000000L) {
                return true;
            }
        }
        return false;
    }

    /**
     * A one-element array lets the anonymous class write the outcome; each callback overwrites the
     * one before.
     */
    private static DataChannelListener listener(String[] result) {
        return new DataChannelListener() {
            public void onFail(int code, String msg) {
                result[0] = "fail " + code;
            }

            public void onSuccess(String msg) {
                result[0] = "ok " + msg;
            }
        };
    }
}
