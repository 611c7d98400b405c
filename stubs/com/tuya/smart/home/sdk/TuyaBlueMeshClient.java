/*
 * Stand-in for the vendor SDK's mesh client (TuyaHomeSdk.getTuyaBlueMeshClient(), and the SIG-mesh one):
 * startClient looks for a node of the mesh in range (cloud.MeshPeer) until the search time ends and
 * connects to it through the app's BLE client; it then tells the mesh devices' listeners which nodes are
 * on line (local online: reached through the phone's connection). A dp publish goes to the connected
 * node, which relays it; the node's report comes back to the cache, the listeners and the event bus. A
 * SIG-mesh node just added to the mesh is registered in the mesh's home (addNode), and the nodes' online
 * state told again.
 */
package com.tuya.smart.home.sdk;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.Constants;
import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.tuya.sdk.sigmesh.bean.TuyaSigMeshBean;
import com.tuya.smart.android.blemesh.api.ITuyaSigMeshClient;
import com.tuya.smart.android.blemesh.bean.MeshClientStatusEnum;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.interior.event.DpUpdateEventModel;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.bluemesh.IMeshDevListener;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import cloud.MeshPeer;
import unnamed.BleClientHolder;

/**
 * Both the MESH and SIG instances carry dps to and from nodes as plain UTF-8 JSON behind a
 * three-byte header: a tag byte, then the node address parsed from the hex node id, so node "1A2B"
 * goes as 0x1A 0x2B. No network or application key is applied, unlike SIG mesh under the Bluetooth
 * Mesh standard, where every network PDU is encrypted.
 */
public class TuyaBlueMeshClient implements ITuyaSigMeshClient {
    public static final TuyaBlueMeshClient MESH = new TuyaBlueMeshClient();
    public static final TuyaBlueMeshClient SIG = new TuyaBlueMeshClient();
    private static final Map<String, List<IMeshDevListener>> LISTENERS = new ConcurrentHashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable search = this::search;
    private final Runnable timeout = () -> searching = false;
    private String meshId;
    private String proxy;
    private boolean searching;
    private MeshClientStatusEnum status = MeshClientStatusEnum.DISCONNECTED;

    private static BluetoothClient ble() {
        return BleClientHolder.getInstance().getClient();
    }

    @Override
    public void initMesh(String meshId, boolean debug) {
        this.meshId = meshId;
    }

    /** Whether this client runs the mesh. */
    public boolean serves(String meshId) {
        return meshId.equals(this.meshId);
    }

    @Override
    public void startClient(BlueMeshBean bean, long searchTime) {
        if (bean == null || !bean.getMeshId().equals(meshId) || status != MeshClientStatusEnum.DISCONNECTED) {
            return;
        }
        main.removeCallbacks(timeout);
        main.postDelayed(timeout, searchTime);
        startSearch();
    }

    private void search() {
        main.removeCallbacks(search);
        if (!searching || status != MeshClientStatusEnum.DISCONNECTED) {
            return;
        }
        for (MeshPeer node : MeshPeer.of(meshId)) {
            if (node.inRange) {
                connect(node.mac);
                return;
            }
        }
        main.postDelayed(search, 1000);
    }

    private void connect(final String mac) {
        status = MeshClientStatusEnum.CONNECTING;
        ble().registerConnectStatusListener(mac, new BleConnectStatusListener() {
            @Override
            public void onConnectStatusChanged(String address, int code) {
                if (code == Constants.STATUS_DISCONNECTED && mac.equals(proxy)) {
                    proxy = null;
                    status = MeshClientStatusEnum.DISCONNECTED;
                    report();
                    search();
                }
            }
        });
        ble().connect(mac, new BleConnectOptions.Builder().build(), (code, profile) -> {
            if (code != Constants.REQUEST_SUCCESS) {
                status = MeshClientStatusEnum.DISCONNECTED;
                main.postDelayed(search, 1000);
                return;
            }
            proxy = mac;
            status = MeshClientStatusEnum.CONNECTED;
            ble().notify(mac, MeshPeer.PROXY, MeshPeer.PROXY_OUT, new com.inuker.bluetooth.library.connect.response.BleNotifyResponse() {
                public void onNotify(java.util.UUID service, java.util.UUID character, byte[] value) {
                    dpReport(value);
                }

                public void onResponse(int code) {
                }
            });
            report();
        });
    }

    /** Tells the listeners which nodes of the mesh are on line (reachable through the connected node). */
    public void report() {
        List<String> onLine = new ArrayList<>();
        List<String> offLine = new ArrayList<>();
        for (MeshPeer node : MeshPeer.of(meshId)) {
            (proxy != null && node.inRange ? onLine : offLine).add(node.record.getString("nodeId"));
        }
        for (DeviceBean device : TuyaHomeSdk.getDataInstance().getMeshDeviceList(meshId)) {
            device.setIsOnline(onLine.contains(device.getNodeId()));
            device.setIsLocalOnline(device.getIsOnline());
        }
        for (IMeshDevListener listener : listeners(meshId)) {
            listener.onStatusChanged(onLine, offLine, proxy);
        }
    }

    private void dpReport(byte[] frame) {
        if (frame[0] != 0x3E) {
            return;
        }
        String node = String.format("%02X%02X", frame[1], frame[2]);
        JSONObject dps = JSONObject.parseObject(new String(frame, 3, frame.length - 3, StandardCharsets.UTF_8));
        for (DeviceBean device : TuyaHomeSdk.getDataInstance().getMeshDeviceList(meshId)) {
            if (node.equals(device.getNodeId())) {
                device.getDps().putAll(dps);
                TuyaSdk.getEventBus().post(new DpUpdateEventModel(device.getDevId(), dps.toJSONString()));
            }
        }
        for (IMeshDevListener listener : listeners(meshId)) {
            listener.onDpUpdate(node, dps.toJSONString(), false);
        }
    }

    /** Sends the dps to a node through the connected one. */
    public void publish(String nodeId, String dps, IResultCallback callback) {
        if (status != MeshClientStatusEnum.CONNECTED) {
            callback.onError("MESH_NOT_CONNECTED", "the mesh is not connected");
            return;
        }
        int node = Integer.parseInt(nodeId, 16);
        byte[] json = dps.getBytes(StandardCharsets.UTF_8);
        byte[] frame = ByteBuffer.allocate(json.length + 3).put((byte) 0x3E).putShort((short) node).put(json).array();
        ble().write(proxy, MeshPeer.PROXY, MeshPeer.PROXY_OUT, frame, code -> {
            if (code == Constants.REQUEST_SUCCESS) {
                callback.onSuccess();
            } else {
                callback.onError(String.valueOf(code), "write failed");
            }
        });
    }

    /** The cloud stand-in's own call (not the vendor's) registers the node; the home is then reloaded. */
    @Override
    public void addNode(TuyaSigMeshBean node, final ITuyaResultCallback<DeviceBean> callback) {
        HomeCloud.API.call("stub.mesh.node.add", JSONObject.class, device -> new TuyaHome(device.getLongValue("gid"))
                .getHomeDetail(new ITuyaHomeResultCallback() {
                    public void onSuccess(HomeBean home) {
                        report();
                        callback.onSuccess(TuyaHomeSdk.getDataInstance().getDeviceBean(device.getString("devId")));
                    }

                    public void onError(String code, String error) {
                        callback.onError(code, error);
                    }
                }), callback::onError, "meshId", node.getMeshId(), "nodeId", node.getNodeId(), "mac", node.getMac(),
                "productId", node.getProductId());
    }

    public void listen(String meshId, IMeshDevListener listener) {
        listeners(meshId).add(listener);
    }

    public void unlisten(String meshId, IMeshDevListener listener) {
        listeners(meshId).remove(listener);
    }

    private static List<IMeshDevListener> listeners(String meshId) {
        if (meshId == null) {
            return new ArrayList<>();
        }
        if (!LISTENERS.containsKey(meshId)) {
            LISTENERS.put(meshId, new CopyOnWriteArrayList<IMeshDevListener>());
        }
        return LISTENERS.get(meshId);
    }

    @Override
    public void stopClient() {
        searching = false;
        main.removeCallbacks(search);
        if (proxy != null) {
            ble().disconnect(proxy);
        }
        status = MeshClientStatusEnum.DISCONNECTED;
    }

    @Override
    public void startSearch() {
        searching = true;
        search();
    }

    @Override
    public void stopSearch() {
        searching = false;
    }

    @Override
    public void destroyMesh(String meshId) {
        if (meshId != null && meshId.equals(this.meshId)) {
            stopClient();
            this.meshId = null;
        }
    }

    @Override
    public MeshClientStatusEnum getStatus() {
        return status;
    }
}
