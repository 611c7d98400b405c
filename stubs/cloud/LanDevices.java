/*
 * Stand-in for the devices on the phone's Wi-Fi LAN, as the app's pairing code speaks to them: JSON
 * datagrams over UDP on 127.0.0.1 (a free port; the app's LAN setting "tuya.lan.address" points at
 * it). The cloud data's "unpaired" devices of kind "ez" wait for the EZ broadcast, those of kind "ap"
 * answer the AP search and take the Wi-Fi and the token. A device that got the router's Wi-Fi right
 * ("lanWifi") activates itself with the cloud, as a real one does; with a wrong one it never comes up.
 * A paired gateway opens its pairing window on the enable frame: its waiting sub-devices (kind
 * "zigbee", "gwId" naming it) join it in its home.
 */
package cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LanDevices {
    private final CloudServer cloud;
    private final DatagramSocket socket;
    private final Map<String, JSONObject> wifi = new HashMap<>();

    public LanDevices(CloudServer cloud) throws IOException {
        this.cloud = cloud;
        socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::serve, "lan-devices");
        thread.setDaemon(true);
        thread.start();
    }

    /** The LAN's address (host:port) for the app's setting "tuya.lan.address". */
    public String address() {
        return "127.0.0.1:" + socket.getLocalPort();
    }

    public void stop() {
        socket.close();
    }

    private void serve() {
        byte[] buf = new byte[4096];
        while (!socket.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buf, buf.length);
                socket.receive(packet);
                JSONObject frame = JSON.parseObject(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8));
                JSONObject answer = handle(frame);
                if (answer != null) {
                    byte[] data = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
                    socket.send(new DatagramPacket(data, data.length, packet.getSocketAddress()));
                }
            } catch (IOException | RuntimeException e) {
                if (!socket.isClosed()) {
                    System.err.println("lan-devices: " + e);
                }
            }
        }
    }

    private JSONObject handle(JSONObject frame) throws IOException {
        String gwId = frame.getString("gwId");
        switch (frame.getString("cmd")) {
            case "search":
                List<JSONObject> ap = waiting("ap");
                if (ap.isEmpty()) {
                    return null;
                }
                JSONObject found = new JSONObject();
                found.put("gwId", ap.get(0).getString("devId"));
                found.put("version", ap.get(0).getString("version"));
                return found;
            case "config":
                if (frame.getIntValue("type") == 2 && waitingDevice(gwId) != null) {
                    wifi.put(gwId, frame.getJSONObject("data"));
                    return code(0);
                }
                if (frame.getIntValue("type") == 3) {
                    return code(openPairing(gwId));
                }
                return code(1);
            case "token":
                JSONObject joined = wifi.get(gwId);
                if (joined == null) {
                    return code(1);
                }
                join(gwId, joined.getString("ssid"), joined.getString("passwd"), frame.getString("data"));
                return code(0);
            case "ez":
                JSONObject payload = frame.getJSONObject("payload");
                for (JSONObject device : waiting("ez")) {
                    join(device.getString("devId"), payload.getString("ssid"), payload.getString("passwd"), frame.getString("token"));
                }
                return null;
            default:
                return code(1);
        }
    }

    private static JSONObject code(int code) {
        JSONObject answer = new JSONObject();
        answer.put("code", code);
        return answer;
    }

    private List<JSONObject> waiting(String kind) {
        List<JSONObject> found = new ArrayList<>();
        synchronized (cloud) {
            for (Object item : cloud.store().getJSONArray("unpaired")) {
                if (kind.equals(((JSONObject) item).getString("kind"))) {
                    found.add((JSONObject) item);
                }
            }
        }
        return found;
    }

    private JSONObject waitingDevice(String devId) {
        for (JSONObject device : waiting("ap")) {
            if (device.getString("devId").equals(devId)) {
                return device;
            }
        }
        return null;
    }

    /** A device on the router's Wi-Fi (when it was given right) activates itself with the token. */
    private void join(String devId, String ssid, String passwd, String token) throws IOException {
        JSONObject router = cloud.store().getJSONObject("lanWifi");
        if (!router.getString("ssid").equals(ssid) || !router.getString("passwd").equals(passwd)) {
            return;
        }
        JSONObject post = new JSONObject();
        post.put("token", token);
        post.put("devId", devId);
        HttpURLConnection http = (HttpURLConnection) new URL(cloud.apiUrl()).openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(("a=tuya.m.device.active&v=1.0&postData=" + URLEncoder.encode(post.toJSONString(), "UTF-8"))
                    .getBytes(StandardCharsets.UTF_8));
        }
        http.getInputStream().close();
    }

    /** A paired gateway's pairing window: its waiting sub-devices join its home. 0 when it is a gateway. */
    private int openPairing(String gwId) {
        synchronized (cloud) {
            JSONObject gateway = null;
            for (Object item : cloud.store().getJSONArray("devices")) {
                if (((JSONObject) item).getString("devId").equals(gwId)) {
                    gateway = (JSONObject) item;
                }
            }
            if (gateway == null) {
                return 1;
            }
            for (JSONObject device : waiting("zigbee")) {
                if (gwId.equals(device.getString("gwId"))) {
                    cloud.store().getJSONArray("unpaired").remove(device);
                    JSONObject sub = (JSONObject) device.clone();
                    sub.remove("kind");
                    sub.put("gid", gateway.get("gid"));
                    sub.put("roomId", gateway.get("roomId"));
                    sub.put("isOnline", true);
                    sub.put("time", System.currentTimeMillis());
                    cloud.store().getJSONArray("devices").add(sub);
                }
            }
            return 0;
        }
    }
}
