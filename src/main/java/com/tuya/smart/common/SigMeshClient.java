/*
 * Runs one addition as a chain of callbacks: addDevice takes the first scanned node and asks the
 * cloud for its address, the connect callback subscribes to notifications and sends the invite,
 * and each PDU reaching onPdu triggers the next write. The fields hold the state of that one
 * addition. Both the success branch and fail clear the caller's callback before calling release,
 * which also cancels a pending timeout.
 */
package com.tuya.smart.common;

import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.tuya.sdk.sigmesh.bean.NetworkKey;
import com.tuya.sdk.sigmesh.bean.TuyaSigMeshBean;
import com.tuya.sdk.tuyamesh.bean.CommandBean;
import com.tuya.smart.android.blemesh.bean.MeshClientStatusEnum;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.common.utils.HexUtil;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.bean.SigMeshBean;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import javax.crypto.Cipher;

import unnamed.BleClientHolder;
import unnamed.BleMeshBusiness;

/**
 * The SIG-mesh client: finds unprovisioned nodes (adverts of the provisioning service 0x1827) and adds the
 * first one found to a mesh: the node's address from the cloud, the connection (SigMeshConnector, tried
 * once more after a failure), the provisioning Invite (BlePduSender) and Data, then Composition Data Get
 * (ConstantPayloadMessage) and AppKey Add (AppKeyBindMessage), each written through BleCommandWriter.
 */
public class SigMeshClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Nodes seen by the scan, one per MAC; addDevice removes them from the front, so each call
     * moves on to the next node found.
     */
    private final List<SearchDeviceBean> found = new ArrayList<>();
    private final BleCommandWriter writer = new BleCommandWriter();
    private SigMeshBean mesh;
    private SigMeshFacade.SigMeshCallback callback;
    private SigMeshConnector connector;
    private SearchDeviceBean node;
    private String nodeId;
    private String productId;
    /**
     * Whether the one reconnect for this addition has been used; addDevice resets it.
     */
    private boolean retried;
    private MeshClientStatusEnum status = MeshClientStatusEnum.DISCONNECTED;

    public void startScan() {
        BleClientHolder.getInstance().getClient().search(new SearchResponse() {
            public void onSearchStarted() {
            }

            public void onDeviceFounded(SearchResult result) {
                byte[] record = result.scanRecord;
                // Walks the advert's AD structures: byte i is the length and i+1 the type, and the
                // next structure starts length+1 bytes on; a zero length ends the walk, and i+3 <
                // length keeps the three bytes read in bounds.
                for (int i = 0; i + 3 < record.length && record[i] > 0; i += record[i] + 1) {
                    // Type 0x03 is a complete list of 16-bit service UUIDs stored low byte first,
                    // so 27 18 is 0x1827; has() keeps a node from being listed twice when it
                    // advertises again.
                    if (record[i + 1] == 0x03 && record[i + 2] == 0x27 && record[i + 3] == 0x18 && !has(result.address)) {
                        SearchDeviceBean bean = new SearchDeviceBean();
                        bean.setMacAdress(result.address);
                        found.add(bean);
                    }
                }
            }

            public void onSearchStopped() {
            }

            public void onSearchCanceled() {
            }
        });
    }

    private boolean has(String mac) {
        for (SearchDeviceBean bean : found) {
            if (bean.getMacAdress().equals(mac)) {
                return true;
            }
        }
        return false;
    }

    public void stopScan() {
        BleClientHolder.getInstance().getClient().stopSearch();
    }

    public void addDevice(SigMeshBean bean, SigMeshFacade.SigMeshCallback callback) {
        // Without a scanned node it fails at once with 20020, before any state is set.
        if (found.isEmpty()) {
            callback.onFailure("20020", "no device found");
            return;
        }
        this.mesh = bean;
        this.callback = callback;
        this.node = found.remove(0);
        retried = false;
        new BleMeshBusiness().requestMeshLocalId(bean.getMeshId(), new Business.ResultListener<String>() {
            public void onFailure(BusinessResponse response, String result, String apiName) {
                fail(response.getErrorCode(), response.getErrorMsg());
            }

            public void onSuccess(BusinessResponse response, String result, String apiName) {
                // The cloud returns a decimal address, which is kept as four uppercase hex digits:
                // "17" becomes "0011" and is parsed back with radix 16 when the provisioning data
                // is built.
                nodeId = String.format("%04X", Integer.parseInt(result));
                connect();
            }
        });
    }

    public void addDeviceWithTimeout(SigMeshBean bean, long timeout, final SigMeshFacade.SigMeshCallback callback) {
        addDevice(bean, callback);
        // The timeout runs fail on the main looper; release, which success and fail both call,
        // removes it from the handler, so once an addition ends through either path the timeout no
        // longer fires.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fail("20021", "timeout");
            }
        }, timeout);
    }

    private void connect() {
        status = MeshClientStatusEnum.CONNECTING;
        connector = new SigMeshConnector(new ConnectCallback() {
            @Override
            public void onSuccess(SearchDeviceBean bean, String code) {
                status = MeshClientStatusEnum.CONNECTED;
                // Notifications are subscribed before the invite is sent, so the capabilities
                // reply reaches onPdu.
                BleClientHolder.getInstance().getClient().notify(bean.getMacAdress(), BleUuids.WRITE_SERVICE_UUID,
                        BleUuids.NOTIFY_CHARACTERISTIC_UUID, new BleNotifyResponse() {
                            public void onNotify(UUID service, UUID character, byte[] value) {
                                onPdu(value);
                            }

                            public void onResponse(int code) {
                            }
                        });
                new BlePduSender(bean.getMacAdress(), null).execute();
            }

            @Override
            public void onSuccess(SearchDeviceBean bean, boolean isRetry) {
            }

            @Override
            public void onFailure(SearchDeviceBean bean, String code, String message) {
                // A failure while still connecting gets one more login try on the same connector;
                // a second failure, or one after the connection was made, ends the addition.
                if (status == MeshClientStatusEnum.CONNECTING && !retried) {
                    retried = true;
                    connector.startLogin();
                } else {
                    fail(code, message);
                }
            }
        });
        connector.startLoginWithBean(node);
    }

    private byte[] iv() {
        // The mesh IV index as four big-endian bytes, ByteBuffer's default order: 1 becomes 00 00
        // 00 01.
        return ByteBuffer.allocate(4).putInt(mesh.getIvIndex()).array();
    }

    private void write(byte[] pdu) {
        CommandBean command = writer.createWriteCommand(node.getMacAdress(), pdu, CommandBean.CommandType.WRITE_NO_RESPONSE);
        // Hands the PDU to the writer with the 20-byte MTU from MtuConfig as the fragment size.
        writer.sendFragmented(command, MtuConfig.getInstance().getMtu(), null);
    }

    /** A network PDU: the proxy header (type 0), then the message that the cipher made. */
    private void send(BaseMessage message) {
        message.callback = new CipherCallbacks.Callback() {
            @Override
            public void onResult(byte[] result) {
                // The extra leading byte stays zero from the array allocation and is the proxy
                // header; the cipher result is copied in after it.
                byte[] pdu = new byte[result.length + 1];
                System.arraycopy(result, 0, pdu, 1, result.length);
                write(pdu);
            }
        };
        // The encrypted result arrives through the callback set above, so that callback must be in
        // place before configure is called.
        message.configure(HexUtil.hexStringToBytes(mesh.getNetKey()), null, iv());
    }

    private void onPdu(byte[] value) {
        if (value[0] == 3 && value[1] == 0x01) { // capabilities: the provisioning data
            // The 27 bytes fit exactly when the net key is 16 bytes: header 3 and type 0x07, 16
            // key bytes, 2 for the key index, a flags byte of 0, 4 for the IV index and 2 for the
            // node address (1+1+16+2+1+4+2 = 27).
            write(ByteBuffer.allocate(27).put((byte) 3).put((byte) 0x07).put(HexUtil.hexStringToBytes(mesh.getNetKey()))
                    .putShort((short) mesh.getKeyIndex()).put((byte) 0).putInt(mesh.getIvIndex())
                    .putShort((short) Integer.parseInt(nodeId, 16)).array());
        } else if (value[0] == 3 && value[1] == 0x08) { // provisioning complete
            send(new ConstantPayloadMessage("composition", new CipherMode(), null));
        } else if (value[0] == 0) {
            // Proxy-header byte 0 is 0 for network PDUs; the first 5 bytes are skipped and the
            // rest is decrypted with the net key and IV index.
            byte[] access = CipherMode.aes(Cipher.DECRYPT_MODE, HexUtil.hexStringToBytes(mesh.getNetKey()), iv(),
                    Arrays.copyOfRange(value, 5, value.length));
            if (access[0] == 0x02) { // composition data: the product, then the app key
                // The bytes from offset 2 to the end are read as the product id in the platform's
                // default charset.
                productId = new String(access, 2, access.length - 2);
                send(new AppKeyBindMessage("appkey", new NetworkKey(mesh.getKeyIndex(), HexUtil.hexStringToBytes(mesh.getNetKey())),
                        new BindTarget(mesh.getAppKeyIndex(), HexUtil.hexStringToBytes(mesh.getAppKey())), new CipherMode(), null));
            } else if ((access[0] & 0xFF) == 0x80 && access[1] == 0x03) { // app key status
                // A nonzero status byte means the node refused the key, and the addition fails
                // with that status in the message.
                if (access[2] != 0) {
                    fail("20022", "app key not bound: " + access[2]);
                    return;
                }
                // The callback is taken and cleared before release, so a later fail finds none and
                // cannot report a second time.
                SigMeshFacade.SigMeshCallback done = callback;
                callback = null;
                release();
                done.onSuccess(new TuyaSigMeshBean(mesh.getMeshId(), nodeId, node.getMacAdress(), productId));
            }
        }
    }

    private void fail(String code, String message) {
        // Clearing it first means repeated failures reach the caller only once.
        SigMeshFacade.SigMeshCallback failed = callback;
        callback = null;
        release();
        if (failed != null) {
            failed.onFailure(code, message);
        }
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        status = MeshClientStatusEnum.DISCONNECTED;
        if (connector != null) {
            connector.onDestroy();
            connector = null;
        }
    }

    public MeshClientStatusEnum getClientStatus() {
        return status;
    }

    public String getMeshId() {
        return mesh == null ? null : mesh.getMeshId();
    }

    public String getMeshName() {
        return mesh == null ? null : mesh.getName();
    }
}
