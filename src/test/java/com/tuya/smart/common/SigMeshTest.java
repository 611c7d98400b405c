/*
 * Adds the BLE node at NODE to the first SIG mesh of home 1003. add() makes the peer visible, runs
 * the SigMeshFacade scan, can remove the peer again, then calls addDevice and waits until the
 * callback fills outcome with the TuyaSigMeshBean or the error code. The last test needs no
 * log-in: it checks how BleCommandWriter splits a long PDU into packets.
 */
package com.tuya.smart.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.sigmesh.bean.TuyaSigMeshBean;
import com.tuya.smart.android.common.utils.HexUtil;
import com.tuya.smart.ble.api.BleConfigService;
import com.tuya.smart.ble.api.OnScanListener;
import com.tuya.smart.ble.api.ScanDeviceBean;
import com.tuya.smart.bluemesh.MeshTest;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.SigMeshBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import cloud.BlePeer;
import cloud.CloudRule;
import unnamed.AppContextHolder;

/** A SIG-mesh node provisioned into the home's SIG mesh with its app key bound; the PDU writes under it. */
@RunWith(RobolectricTestRunner.class)
public class SigMeshTest {
    private static final String NODE = "DC:23:4D:30:00:01";

    @Rule
    public CloudRule rule = new CloudRule();

    /**
     * One slot the polling lambda can read. It holds a TuyaSigMeshBean on success or the error
     * code string on failure, so each test casts or compares it by the path it expects.
     */
    private final Object[] outcome = {null};

    /** The node is found by the SIG-mesh client's scan, then (in range or gone) added to the mesh. */
    private void add(SigMeshBean mesh, boolean stays) throws Exception {
        BlePeer.find(NODE).enter();
        SigMeshFacade.getInstance().startScan();
        // Idling the main looper lets the scan report the node before the add starts.
        shadowOf(Looper.getMainLooper()).idle();
        if (!stays) {
            // Leaving after the scan means the node was seen but no longer answers once
            // provisioning begins.
            BlePeer.find(NODE).leave();
        }
        SigMeshFacade.getInstance().addDevice(mesh, new SigMeshFacade.SigMeshCallback() {
            public void onSuccess(TuyaSigMeshBean bean) {
                outcome[0] = bean;
            }

            public void onFailure(String errorCode, String errorMessage) {
                outcome[0] = errorCode;
            }
        });
        MeshTest.await(() -> outcome[0] != null);
    }

    @Test
    public void aFoundNodeIsProvisionedWithItsAppKeyBound() throws Exception {
        MeshTest.logIn(rule);
        SigMeshBean mesh = TuyaHomeSdk.getDataInstance().getHomeBean(1003).getSigMeshList().get(0);
        assertEquals(0x085, mesh.getAppKeyIndex());
        BlePeer.find(NODE).enter();
        ScanDeviceBean[] seen = {null};
        ((BleConfigService) AppContextHolder.getInstance().findService(BleConfigService.class.getName())).startLeScan(true, new OnScanListener() {
            public void onScanStart() {
            }

            public void onNewDevice(ScanDeviceBean bean) {
                if (NODE.equals(bean.getId())) {
                    seen[0] = bean;
                }
            }

            public void onScanStop() {
            }

            public void onScanOver() {
            }
        });
        MeshTest.await(() -> seen[0] != null);
        assertEquals("mesh", seen[0].getProviderName());
        assertEquals("together_sig", seen[0].getConfigType());
        add(mesh, true);
        TuyaSigMeshBean bean = (TuyaSigMeshBean) outcome[0];
        assertEquals("0001", bean.getNodeId());
        assertEquals("p-lamp", bean.getProductId());
        JSONObject node = BlePeer.find(NODE).record;
        assertEquals("0001", node.getString("nodeId"));
        assertEquals(0x085, node.getIntValue("appKeyIndex"));
        // The mesh keeps its app key as hex text, so the key is decoded before it is compared with
        // the bytes the node stored.
        assertArrayEquals(HexUtil.hexStringToBytes(mesh.getAppKey()), node.getBytes("appKey"));
        // The peer holds no link once the add has returned.
        assertEquals(null, BlePeer.find(NODE).link);
    }

    @Test
    public void aNodeThatNeverAnswersFailsAfterBothRoundsOfRetries() throws Exception {
        MeshTest.logIn(rule);
        SigMeshBean mesh = TuyaHomeSdk.getDataInstance().getHomeBean(1003).getSigMeshList().get(0);
        long start = SystemClock.uptimeMillis();
        add(mesh, false);
        assertEquals("20019", outcome[0]);
        // 5 attempts of 3 s, then 4 of 5 s
        assertTrue(SystemClock.uptimeMillis() - start >= 35000);
    }

    @Test
    public void aLongCommandIsSplitIntoMtuPacketsEachWithItsHeader() {
        byte[] pdu = new byte[60];
        for (int i = 0; i < pdu.length; i++) {
            pdu[i] = (byte) (i == 0 ? 0x03 : i);
        }
        // Trace with MTU 20: byte 0 of the PDU (0x03) goes into each packet's one-byte header.
        // That leaves 59 bytes, sent in chunks of 19, 19, 19 and 2. The result is four packets,
        // and 59 + 4 = 63 bytes.
        byte[] out = new BleCommandWriter().splitPayload(20, pdu);
        assertEquals(63, out.length);
        // The headers differ only in the top two bits: 0x40 on the first packet, 0x80 on the
        // middle ones and 0xC0 on the last, each ORed with 0x03.
        assertEquals(0x43, out[0]);
        assertEquals((byte) 0x83, out[20]);
        assertEquals((byte) 0x83, out[40]);
        assertEquals((byte) 0xC3, out[60]);
        // Joining copies each packet's body, past its header, back to its place in the PDU, then
        // restores byte 0, which travels only in the headers.
        byte[] joined = new byte[60];
        System.arraycopy(out, 1, joined, 1, 19);
        System.arraycopy(out, 21, joined, 20, 19);
        System.arraycopy(out, 41, joined, 39, 19);
        System.arraycopy(out, 61, joined, 58, 2);
        joined[0] = 0x03;
        assertArrayEquals(pdu, joined);
    }
}
