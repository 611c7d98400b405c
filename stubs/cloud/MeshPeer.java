/*
 * Stand-in for a Bluetooth mesh node, behind the BLE client stand-in: the cloud data's "meshPeers". A node
 * of a home's mesh ("meshId", "nodeId", "devId") relays the mesh client's dp frames (0x3E, node address,
 * dps as JSON) to the node they name, which sets them on its device and reports them back. A SIG-mesh node
 * ("sig") answers the proxy PDUs as the app writes them (SAR fragments): the provisioning Invite and Data,
 * then, AES-CTR with the net key and IV index, Composition Data Get and AppKey Add; once provisioned it
 * advertises the proxy service and, once in a home's mesh, relays dp frames too.
 */
package cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.inuker.bluetooth.library.model.BleGattCharacter;
import com.inuker.bluetooth.library.model.BleGattService;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class MeshPeer extends BlePeer {
    public static final UUID PROXY = UUID.fromString("00001828-0000-1000-8000-00805f9b34fb");
    public static final UUID PROXY_OUT = UUID.fromString("00002ade-0000-1000-8000-00805f9b34fb");
    private final CloudServer cloud;
    private final ByteArrayOutputStream segments = new ByteArrayOutputStream();

    MeshPeer(CloudServer cloud, JSONObject record) {
        super(cloud, record);
        this.cloud = cloud;
    }

    /** The nodes of a mesh. */
    public static List<MeshPeer> of(String meshId) {
        List<MeshPeer> nodes = new ArrayList<>();
        for (BlePeer peer : all()) {
            if (peer instanceof MeshPeer && meshId != null && meshId.equals(peer.record.getString("meshId"))) {
                nodes.add((MeshPeer) peer);
            }
        }
        return nodes;
    }

    @Override
    public byte[] advert() {
        // flags, then the 16-bit service UUID of the proxy (0x1828) service, or for a SIG-mesh node not yet
        // provisioned the provisioning (0x1827) one with its service data: the device UUID, here the product id
        if (!record.getBooleanValue("sig") || record.containsKey("nodeId")) {
            return new byte[]{2, 0x01, 0x06, 3, 0x03, 0x28, 0x18, 0};
        }
        return ByteBuffer.allocate(29).put(new byte[]{2, 0x01, 0x06, 3, 0x03, 0x27, 0x18, 19, 0x16, 0x27, 0x18})
                .put(Arrays.copyOf(record.getString("productId").getBytes(StandardCharsets.US_ASCII), 16)).array();
    }

    @Override
    public List<BleGattService> services() {
        List<BleGattCharacter> characters = new ArrayList<>();
        characters.add(new BleGattCharacter(UUID.fromString("00002add-0000-1000-8000-00805f9b34fb")));
        characters.add(new BleGattCharacter(PROXY_OUT));
        return Collections.singletonList(new BleGattService(PROXY, characters));
    }

    @Override
    public void receive(byte[] value) {
        synchronized (cloud) {
            if (!record.getBooleanValue("sig") || value[0] == 0x3E) {
                relay(value);
                return;
            }
            int sar = (value[0] & 0xFF) >> 6;
            if (sar == 0 || sar == 1) {
                segments.reset();
                segments.write(value[0] & 0x3F);
            }
            segments.write(value, 1, value.length - 1);
            if (sar == 0 || sar == 3) {
                byte[] pdu = segments.toByteArray();
                if (pdu[0] == 3) {
                    provisioning(Arrays.copyOfRange(pdu, 1, pdu.length));
                } else if (pdu[0] == 0) {
                    network(Arrays.copyOfRange(pdu, 1, pdu.length));
                }
            }
        }
    }

    private void out(byte[] value) {
        if (link != null) {
            link.notify(PROXY_OUT, value);
        }
    }

    /** A dp frame of the mesh client, for the node it names. */
    private void relay(byte[] frame) {
        String node = String.format("%02X%02X", frame[1], frame[2]);
        for (MeshPeer peer : of(record.getString("meshId"))) {
            if (peer.inRange && node.equals(peer.record.getString("nodeId"))) {
                JSONObject report = peer.set(JSON.parseObject(new String(frame, 3, frame.length - 3, StandardCharsets.UTF_8)));
                byte[] json = report.toJSONString().getBytes(StandardCharsets.UTF_8);
                out(ByteBuffer.allocate(json.length + 3).put((byte) 0x3E).put(frame[1]).put(frame[2]).put(json).array());
            }
        }
    }

    /** Sets the dps on this node's device (kept in the cloud's store); the report. */
    private JSONObject set(JSONObject dps) {
        for (Object item : cloud.store().getJSONArray("devices")) {
            JSONObject device = (JSONObject) item;
            if (device.getString("devId").equals(record.getString("devId"))) {
                device.getJSONObject("dps").putAll(dps);
            }
        }
        return dps;
    }

    private void provisioning(byte[] pdu) {
        if (pdu[0] == 0x00) { // Invite: the capabilities, one element
            // The Capabilities reply gives only the element count. The SIG-mesh Capabilities PDU
            // carries eleven octets.
            out(new byte[]{3, 0x01, 1});
        } else if (pdu[0] == 0x07) { // Data: net key, key index, flags, IV index, unicast address
            // The Data PDU is read as plain text here. In SIG mesh it arrives encrypted with the
            // session key from the key exchange.
            ByteBuffer data = ByteBuffer.wrap(pdu, 1, pdu.length - 1);
            byte[] netKey = new byte[16];
            data.get(netKey);
            record.put("netKey", netKey);
            record.put("keyIndex", data.getShort() & 0xFFFF);
            data.get();
            record.put("ivIndex", data.getInt());
            record.put("nodeId", String.format("%04X", data.getShort() & 0xFFFF));
            out(new byte[]{3, 0x08});
        }
    }

    private byte[] crypt(int mode, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
            byte[] iv = Arrays.copyOf(ByteBuffer.allocate(4).putInt(record.getIntValue("ivIndex")).array(), 16);
            cipher.init(mode, new SecretKeySpec(record.getBytes("netKey"), "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A network PDU (flags, ttl, dst, then the encrypted access PDU): the access message's answer. */
    private void network(byte[] pdu) {
        if (record.getBytes("netKey") == null) {
            return;
        }
        // This assumes a fixed 4-byte header. A SIG-mesh network PDU starts with IVI/NID, CTL/TTL,
        // sequence, source and destination.
        byte[] access = crypt(Cipher.DECRYPT_MODE, Arrays.copyOfRange(pdu, 4, pdu.length));
        byte[] answer;
        if ((access[0] & 0xFF) == 0x80 && access[1] == 0x08) { // Composition Data Get: page 0, the product
            byte[] pid = record.getString("productId").getBytes(StandardCharsets.US_ASCII);
            answer = ByteBuffer.allocate(pid.length + 2).put((byte) 0x02).put((byte) 0).put(pid).array();
        } else if (access[0] == 0x00) { // AppKey Add: the two 12-bit indexes, packed, then the key
            int netIndex = (access[1] & 0xFF) | (access[2] & 0x0F) << 8;
            int appIndex = (access[2] & 0xF0) >> 4 | (access[3] & 0xFF) << 4;
            int status = netIndex == record.getIntValue("keyIndex") ? 0 : 4;
            if (status == 0) {
                record.put("appKeyIndex", appIndex);
                record.put("appKey", Arrays.copyOfRange(access, 4, 20));
            }
            answer = new byte[]{(byte) 0x80, 0x03, (byte) status, access[1], access[2], access[3]};
        } else {
            return;
        }
        byte[] body = crypt(Cipher.ENCRYPT_MODE, answer);
        int node = Integer.parseInt(record.getString("nodeId"), 16);
        out(ByteBuffer.allocate(body.length + 5).put((byte) 0).put((byte) 0).put((byte) 0)
                .putShort((short) node).put(body).array());
    }
}
