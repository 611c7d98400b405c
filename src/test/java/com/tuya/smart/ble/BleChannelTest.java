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
import java.util.zip.CRC32;

import cloud.BlePeer;
import cloud.CloudRule;
import unnamed.BLEManager;

/** A paired BLE peer's history records go up through the data channel; a lost peer has no channel. */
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
        assertTrue("a CRC with its top bit set is among the blocks", highCrc(history));
        peer.corruptNextBlock = true;

        String[] result = new String[1];
        BLEManager.getInstance().registerDataChannel(devId, "", listener(result));
        BleSteps.await(() -> result[0] != null);
        assertEquals("ok true", result[0]);
        JSONArray uploaded = null;
        for (Object item : rule.cloud.store().getJSONArray("devices")) {
            if (devId.equals(((JSONObject) item).getString("devId"))) {
                uploaded = ((JSONObject) item).getJSONArray("history");
            }
        }
        assertEquals(150, uploaded.size());
        assertEquals(JSONObject.parseObject("{\"1\":false,\"3\":100}"), JSONObject.parseObject(uploaded.getJSONObject(0).getString("dps")));
        assertEquals(JSONObject.parseObject("{\"1\":true,\"3\":249}"), JSONObject.parseObject(uploaded.getJSONObject(149).getString("dps")));

        peer.leave();
        BleSteps.await(() -> BLEManager.getInstance().queryLinkOnlineStatus(devId) == 10);
        result[0] = null;
        BLEManager.getInstance().registerDataChannel(devId, "", listener(result));
        assertEquals("fail 256", result[0]);
    }

    private static boolean highCrc(byte[] history) {
        for (int i = 0; i < history.length; i += 256) {
            CRC32 crc = new CRC32();
            crc.update(Arrays.copyOfRange(history, i, Math.min(history.length, i + 256)));
            if (crc.getValue() >= 0x80000000L) {
                return true;
            }
        }
        return false;
    }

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
