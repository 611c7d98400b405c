/*
 * Stand-in for the vendor's cloud: an HTTP server on 127.0.0.1 (a free port) that answers the app's
 * Business calls by API name from one in-memory store. The store is seeded from cloud-data.json and
 * changed by the calls made to it; a test may feed its own data through store(). Placeholder files
 * (the splash ad images) are served under /files/. Each later area adds the API calls its jobs make.
 */
package cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.tuya.smart.android.common.utils.MD5Util;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class CloudServer {
    /** An API call that the cloud refuses, with its error code. */
    public static class CloudError extends RuntimeException {
        final String code;

        public CloudError(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    interface Api {
        Object call(JSONObject postData, Map<String, String> form);
    }

    private static final Random RANDOM = new Random();
    private final HttpServer server;
    private final Map<String, Api> apis = new HashMap<>();
    private JSONObject store;

    public CloudServer() throws IOException {
        store = JSON.parseObject(new String(read("cloud-data.json"), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api", this::handleApi);
        server.createContext("/files/", this::handleFile);
        registerSplash();
        registerStats();
        registerAccounts();
        registerH5();
        registerHome();
        registerScenes();
        registerBle();
        registerMesh();
    }

    public CloudServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The URL that the app's API URL setting points at. */
    public String apiUrl() {
        return baseUrl() + "/api";
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized JSONObject store() {
        return store;
    }

    private void registerSplash() {
        apis.put("tuya.m.app.experience.get", (post, form) -> {
            JSONObject result = new JSONObject();
            result.put("experience", store.getJSONObject("experience").getBooleanValue("experience"));
            // No trial is granted here: the expiry check never passes.
            result.put("expire", true);
            return result;
        });
        apis.put("tuya.m.app.ad.list", (post, form) -> {
            JSONArray ads = new JSONArray();
            for (Object item : store.getJSONArray("ads")) {
                JSONObject ad = (JSONObject) ((JSONObject) item).clone();
                ad.put("uri", ad.getString("uri").replace("{base}", baseUrl()));
                ads.add(ad);
            }
            return ads;
        });
    }

    private void registerStats() {
        apis.put("m.hades.app.real.time.log", (post, form) -> {
            store.getJSONArray("realTimeLogs").addAll(JSON.parseArray(post.getString("data")));
            return true;
        });
    }

    private void registerAccounts() {
        apis.put("tuya.m.user.region.list", (post, form) -> {
            JSONObject region = new JSONObject();
            region.put("servers", store.getJSONArray("regions"));
            return region;
        });
        apis.put("tuya.m.app.service.agreement", (post, form) -> {
            JSONObject agreement = new JSONObject();
            agreement.put("service_url", store.getJSONObject("config").getString("service_url"));
            return agreement;
        });
        apis.put("tuya.m.app.common.config", (post, form) -> store.getJSONObject("config"));
        // Type 1 is a register code, 2 a log-in code, 3 a password reset code; the code waits in the
        // store ("codes", keyed country:account:type) as it would in the user's inbox.
        apis.put("tuya.m.user.username.code.send", (post, form) -> {
            if (post.getIntValue("type") != 1 && account(post) == null) {
                throw new CloudError("USER_NOT_EXISTS", "no such account");
            }
            store.getJSONObject("codes").put(codeKey(post, post.getIntValue("type")),
                    String.valueOf(100000 + RANDOM.nextInt(900000)));
            return true;
        });
        apis.put("tuya.m.user.username.code.check", (post, form) -> {
            checkCode(post, post.getIntValue("type"), false);
            return true;
        });
        apis.put("tuya.m.user.username.register", (post, form) -> {
            checkCode(post, 1, true);
            if (account(post) != null) {
                throw new CloudError("IS_EXISTS", "the account already exists");
            }
            JSONObject account = newAccount(post.getString("countryCode"), "region", post.getString("region"));
            account.put(post.getString("userName").contains("@") ? "email" : "mobile", post.getString("userName"));
            account.put("passwd", post.getString("passwd"));
            return session(account);
        });
        apis.put("tuya.m.user.username.code.login", (post, form) -> {
            checkCode(post, 2, true);
            return session(account(post));
        });
        apis.put("tuya.m.user.username.password.login", (post, form) -> {
            JSONObject account = account(post);
            if (account == null || !post.getString("passwd").equals(account.getString("passwd"))) {
                throw new CloudError("USER_PASSWD_WRONG", "wrong account or password");
            }
            return session(account);
        });
        apis.put("tuya.m.user.username.password.reset", (post, form) -> {
            checkCode(post, 3, true);
            account(post).put("passwd", post.getString("passwd"));
            return true;
        });
        apis.put("tuya.m.user.wx.login", (post, form) -> {
            String openId = store.getJSONObject("wechat").getString(post.getString("code"));
            if (openId == null) {
                throw new CloudError("WX_CODE_INVALID", "the WeChat code is not valid");
            }
            return session(socialAccount("wechat", openId, post.getString("countryCode")));
        });
        apis.put("tuya.m.user.qq.login", (post, form) -> {
            String openId = post.getString("openId");
            if (openId == null || !String.valueOf(store.getJSONObject("qq").get(openId)).equals(post.getString("accessToken"))) {
                throw new CloudError("QQ_TOKEN_INVALID", "the QQ token is not valid");
            }
            return session(socialAccount("qq", openId, post.getString("countryCode")));
        });
    }

    private void registerH5() {
        apis.put("tuya.m.h5.token.get", (post, form) -> {
            String token = UUID.randomUUID().toString();
            store.getJSONObject("webTokens").put(token, uid(form));
            JSONObject result = new JSONObject();
            result.put("token", token);
            return result;
        });
        apis.put("tuya.m.h5.whitelist.get", (post, form) -> store.getJSONObject("h5"));
        // The cloud keeps the uploaded file under the key it answers.
        apis.put("tuya.m.app.file.upload", (post, form) -> {
            String cloudKey = post.getString("bizType") + "/" + uid(form) + "/" + post.getString("fileName");
            JSONObject file = new JSONObject();
            file.put("type", post.getString("fileType"));
            file.put("content", post.getString("content"));
            store.getJSONObject("files").put(cloudKey, file);
            JSONObject result = new JSONObject();
            result.put("cloudKey", cloudKey);
            return result;
        });
        // Deleting an account ends all its sessions.
        apis.put("tuya.m.user.cancel", (post, form) -> {
            String uid = uid(form);
            store.getJSONArray("accounts").removeIf(account -> uid.equals(((JSONObject) account).getString("uid")));
            store.getJSONObject("sessions").values().removeIf(uid::equals);
            return true;
        });
        apis.put("tuya.m.user.logout", (post, form) -> {
            uid(form);
            return store.getJSONObject("sessions").remove(form.get("sid")) != null;
        });
    }

    /**
     * Homes, rooms, devices (with their product's schema and their dps), groups: the home SDK's calls. A
     * dp publish changes the device's dps and answers the device's report of the changed dps.
     */
    private void registerHome() {
        apis.put("tuya.m.home.list", (post, form) -> {
            JSONArray homes = new JSONArray();
            for (Object item : store.getJSONArray("homes")) {
                if (member((JSONObject) item, uid(form)) != null) {
                    homes.add(homeJson((JSONObject) item, uid(form), false));
                }
            }
            return homes;
        });
        apis.put("tuya.m.home.detail", (post, form) -> homeJson(home(post.getLongValue("homeId"), uid(form)), uid(form), true));
        apis.put("tuya.m.device.dp.publish", (post, form) -> {
            JSONObject device = find("devices", "devId", post.getString("devId"));
            if (device == null || home(device.getLongValue("gid"), uid(form)) == null) {
                throw new CloudError("DEVICE_NOT_EXIST", "no such device");
            }
            return publish(device, post.getJSONObject("dps"));
        });
        apis.put("tuya.m.group.dp.publish", (post, form) -> {
            JSONObject group = group(post.getLongValue("groupId"), uid(form));
            JSONObject reports = new JSONObject();
            for (Object devId : group.getJSONArray("devIds")) {
                JSONObject device = find("devices", "devId", devId);
                if (device != null && device.getBooleanValue("isOnline")) {
                    reports.put((String) devId, publish(device, post.getJSONObject("dps")));
                }
            }
            if (reports.isEmpty()) {
                throw new CloudError("GROUP_DEVICE_OFFLINE", "no device of the group is online");
            }
            return reports;
        });
        // The user's first unread notice, answered once.
        apis.put("tuya.m.notice.get", (post, form) -> {
            for (Object item : store.getJSONArray("notices")) {
                JSONObject notice = (JSONObject) item;
                if (uid(form).equals(notice.getString("uid")) && !notice.getBooleanValue("read")) {
                    notice.put("read", true);
                    return notice;
                }
            }
            return null;
        });
        apis.put("tuya.m.group.dismiss", (post, form) -> store.getJSONArray("groups").remove(group(post.getLongValue("groupId"), uid(form))));
    }

    /**
     * Bluetooth LE devices: "blePeers" are the devices made with their uuid and auth key (the BLE peer
     * stand-ins near the phone). Activation checks the auth key, registers the uuid and puts the device
     * in the home of the call; a BLE+Wi-Fi peer that got the Wi-Fi and a token joins with that token.
     */
    /** Bluetooth mesh: the mesh nodes, the local id (node address) allocation and the homes' meshes. */
    private void registerMesh() {
        for (Object item : store.getJSONArray("meshPeers")) {
            BlePeer.add(new MeshPeer(this, (JSONObject) item));
        }
        apis.put("tuya.m.device.ble.mesh.local.id.alloc", (post, form) -> {
            JSONObject mesh = find("meshes", "meshId", post.getString("meshId"));
            if (mesh == null || home(mesh.getLongValue("gid"), uid(form)) == null) {
                throw new CloudError("MESH_NOT_EXIST", "no such mesh");
            }
            int node = 0;
            for (Object item : store.getJSONArray("devices")) {
                JSONObject device = (JSONObject) item;
                if (mesh.getString("meshId").equals(device.getString("meshId"))) {
                    node = Math.max(node, Integer.parseInt(device.getString("nodeId"), 16));
                }
            }
            node = Math.max(node, mesh.getIntValue("lastNode")) + 1;
            mesh.put("lastNode", node);
            return node;
        });
    }

    private void meshLists(JSONObject answer, long gid) {
        JSONArray meshList = new JSONArray();
        JSONArray sigMeshList = new JSONArray();
        for (Object item : store.getJSONArray("meshes")) {
            JSONObject mesh = (JSONObject) item;
            if (mesh.getLongValue("gid") == gid) {
                ("sig".equals(mesh.getString("type")) ? sigMeshList : meshList).add(mesh);
            }
        }
        answer.put("meshList", meshList);
        answer.put("sigMeshList", sigMeshList);
    }

    private void registerBle() {
        BlePeer.load(this, store.getJSONArray("blePeers"));
        apis.put("tuya.m.device.activation.config.get", (post, form) -> {
            JSONObject peer = blePeer(post.getString("uuid"), post.getString("productKey"));
            peer.put("random", Long.toHexString(RANDOM.nextLong()));
            JSONObject result = new JSONObject();
            result.put("productId", peer.getString("productId"));
            result.put("random", peer.getString("random"));
            return result;
        });
        apis.put("tuya.m.device.register", (post, form) -> {
            JSONObject peer = blePeer(post.getString("uuid"), post.getString("productKey"));
            if (!MD5Util.md5AsBase64For16(peer.getString("authKey") + peer.getString("random")).equals(post.getString("encryptedAuthKey"))) {
                throw new CloudError("DEVICE_AUTH_ERROR", "the device's key is wrong");
            }
            JSONObject result = new JSONObject();
            result.put("devId", "ble-" + peer.getString("uuid").substring(0, 12));
            return result;
        });
        Api tokenActive = apis.get("tuya.m.device.active");
        apis.put("tuya.m.device.active", (post, form) -> {
            if (post.containsKey("token") && tokenActive != null) {
                return tokenActive.call(post, form);
            }
            String uid = uid(form);
            home(Long.parseLong(String.valueOf(form.get("gid"))), uid);
            JSONObject peer = null;
            for (Object item : store.getJSONArray("blePeers")) {
                if (post.getString("devId").equals("ble-" + ((JSONObject) item).getString("uuid").substring(0, 12))) {
                    peer = blePeer(((JSONObject) item).getString("uuid"), post.getString("productKey"));
                }
            }
            if (peer == null || !MD5Util.md5AsBase64For16(peer.getString("authKey") + peer.getString("random")).equals(post.getString("encryptedAuthKey"))) {
                throw new CloudError("DEVICE_AUTH_ERROR", "the device's key is wrong");
            }
            JSONObject device = find("devices", "devId", post.getString("devId"));
            if (device != null) {
                store.getJSONArray("devices").remove(device);
            }
            device = new JSONObject();
            device.put("devId", post.getString("devId"));
            device.put("gid", Long.parseLong(form.get("gid")));
            device.put("roomId", 0);
            device.put("name", peer.getString("name"));
            device.put("productId", peer.getString("productId"));
            device.put("uuid", peer.getString("uuid"));
            device.put("localKey", Long.toHexString(RANDOM.nextLong() | Long.MIN_VALUE));
            device.put("protocol", "ble");
            device.put("isOnline", true);
            device.put("sv", post.getString("sv"));
            device.put("time", System.currentTimeMillis());
            device.put("dps", peer.getJSONObject("dps").clone());
            store.getJSONArray("devices").add(device);
            return device;
        });
        apis.put("tuya.m.device.bind.status.get", (post, form) -> find("devices", "uuid", post.getString("uuid")) != null);
        apis.put("tuya.m.device.dp.report", (post, form) -> {
            bleDevice(post.getString("devId"), uid(form)).getJSONObject("dps").putAll(JSON.parseObject(post.getString("dps")));
            return true;
        });
        apis.put("tuya.m.device.dp.batchreport", (post, form) -> {
            JSONObject device = bleDevice(post.getString("devId"), uid(form));
            if (!device.containsKey("history")) {
                device.put("history", new JSONArray());
            }
            device.getJSONArray("history").addAll(JSON.parseArray(post.getString("batchDps")));
            return true;
        });
        apis.put("tuya.m.device.update", (post, form) -> {
            bleDevice(post.getString("devId"), uid(form)).put("sv", post.getString("softVer"));
            return true;
        });
        apis.put("tuya.m.device.remove", (post, form) -> store.getJSONArray("devices").remove(bleDevice(post.getString("devId"), uid(form))));
        // The devices that came up with a pairing token (the Wi-Fi pairing may have put this call already).
        apis.putIfAbsent("tuya.m.device.list.token", (post, form) -> {
            JSONArray found = new JSONArray();
            for (Object item : store.getJSONArray("devices")) {
                JSONObject device = (JSONObject) item;
                if (post.getString("token").equals(device.getString("token")) && uid(form).equals(device.getString("uid"))) {
                    JSONObject gw = new JSONObject();
                    gw.put("id", device.getString("devId"));
                    gw.put("name", device.getString("name"));
                    found.add(gw);
                }
            }
            JSONObject result = new JSONObject();
            result.put("successDevices", found);
            result.put("errorDevices", new JSONArray());
            return result;
        });
    }

    private JSONObject blePeer(String uuid, String authKey) {
        JSONObject peer = find("blePeers", "uuid", uuid);
        if (peer == null || !peer.getString("authKey").equals(authKey)) {
            throw new CloudError("DEVICE_AUTH_ERROR", "no device of this uuid and key");
        }
        return peer;
    }

    private JSONObject bleDevice(String devId, String uid) {
        JSONObject device = find("devices", "devId", devId);
        if (device == null || home(device.getLongValue("gid"), uid) == null) {
            throw new CloudError("DEVICE_NOT_EXIST", "no such device");
        }
        return device;
    }

    /**
     * A BLE+Wi-Fi peer on the router's Wi-Fi with the credentials it got activates itself with the token
     * (the 8 characters after the region that the app looks it up by).
     */
    synchronized void bleWifiJoin(BlePeer peer, JSONObject credentials) {
        String token = credentials.getString("token");
        JSONObject tokens = store.getJSONObject("tokens");
        String uid = tokens == null ? null : tokens.getString(token);
        JSONObject router = store.getJSONObject("lanWifi");
        if (uid == null || router != null && !(router.getString("ssid").equals(credentials.getString("ssid"))
                && router.getString("passwd").equals(credentials.getString("passwd")))) {
            return;
        }
        JSONObject device = new JSONObject();
        device.put("devId", "bw-" + peer.record.getString("uuid"));
        device.put("uid", uid);
        device.put("gid", 0);
        device.put("roomId", 0);
        device.put("name", peer.name);
        device.put("productId", peer.record.getString("productId"));
        device.put("uuid", peer.record.getString("uuid"));
        device.put("token", token.substring(2, 10));
        device.put("isOnline", true);
        device.put("time", System.currentTimeMillis());
        device.put("dps", peer.record.getJSONObject("dps").clone());
        store.getJSONArray("devices").add(device);
        peer.record.put("devId", device.getString("devId"));
    }

    /** The user of the call's session. */
    private String uid(Map<String, String> form) {
        String uid = store.getJSONObject("sessions").getString(String.valueOf(form.get("sid")));
        if (uid == null) {
            throw new CloudError("USER_SESSION_INVALID", "the session is not valid");
        }
        return uid;
    }

    private JSONObject find(String key, String idKey, Object id) {
        for (Object item : store.getJSONArray(key)) {
            if (String.valueOf(id).equals(((JSONObject) item).getString(idKey))) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    private static JSONObject member(JSONObject home, String uid) {
        for (Object item : home.getJSONArray("members")) {
            if (uid.equals(((JSONObject) item).getString("uid"))) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    /** A home that the user is a member of. */
    private JSONObject home(long gid, String uid) {
        JSONObject home = find("homes", "gid", gid);
        if (home == null || member(home, uid) == null) {
            throw new CloudError("HOME_NOT_EXIST", "no such home");
        }
        return home;
    }

    private JSONObject group(long id, String uid) {
        JSONObject group = find("groups", "id", id);
        if (group == null || home(group.getLongValue("gid"), uid) == null) {
            throw new CloudError("GROUP_NOT_EXIST", "no such group");
        }
        return group;
    }

    /** The dps of the device's schema that change, set on the device: its report. An offline device refuses. */
    private JSONObject publish(JSONObject device, JSONObject dps) {
        if (!device.getBooleanValue("isOnline")) {
            throw new CloudError("DEVICE_OFFLINE", "the device is offline");
        }
        JSONArray schema = find("products", "id", device.getString("productId")).getJSONArray("schema");
        JSONObject report = new JSONObject();
        for (Object item : schema) {
            String dpId = ((JSONObject) item).getString("id");
            if (dps != null && dps.containsKey(dpId) && !"ro".equals(((JSONObject) item).getString("mode"))) {
                report.put(dpId, dps.get(dpId));
            }
        }
        if (report.isEmpty()) {
            throw new CloudError("DP_NOT_EXIST", "the device has no such writable dp");
        }
        device.getJSONObject("dps").putAll(report);
        return report;
    }

    /** A home as the SDK gets it: rooms naming their devices and groups, and with detail the beans themselves. */
    private JSONObject homeJson(JSONObject home, String uid, boolean detail) {
        long gid = home.getLongValue("gid");
        JSONObject answer = new JSONObject();
        answer.put("gid", gid);
        answer.put("name", home.getString("name"));
        answer.put("admin", member(home, uid).getBooleanValue("admin"));
        JSONArray rooms = new JSONArray();
        for (Object item : store.getJSONArray("rooms")) {
            JSONObject room = (JSONObject) ((JSONObject) item).clone();
            if (room.getLongValue("gid") == gid) {
                room.put("deviceIds", ids("devices", "devId", room.getLongValue("id")));
                room.put("groupIds", ids("groups", "id", room.getLongValue("id")));
                rooms.add(room);
            }
        }
        answer.put("rooms", rooms);
        if (detail) {
            JSONArray devices = new JSONArray();
            for (Object item : store.getJSONArray("devices")) {
                if (((JSONObject) item).getLongValue("gid") == gid) {
                    JSONObject device = (JSONObject) ((JSONObject) item).clone();
                    JSONObject product = (JSONObject) find("products", "id", device.getString("productId")).clone();
                    JSONObject schemaMap = new JSONObject();
                    for (Object dp : (JSONArray) product.remove("schema")) {
                        schemaMap.put(((JSONObject) dp).getString("id"), dp);
                    }
                    device.put("productBean", product);
                    device.put("schemaMap", schemaMap);
                    devices.add(device);
                }
            }
            answer.put("deviceList", devices);
            JSONArray groups = new JSONArray();
            for (Object item : store.getJSONArray("groups")) {
                if (((JSONObject) item).getLongValue("gid") == gid) {
                    groups.add(item);
                }
            }
            answer.put("groupList", groups);
            meshLists(answer, gid);
        }
        return answer;
    }

    private JSONArray ids(String key, String idKey, long roomId) {
        JSONArray ids = new JSONArray();
        for (Object item : store.getJSONArray(key)) {
            if (((JSONObject) item).getLongValue("roomId") == roomId) {
                ids.add(((JSONObject) item).get(idKey));
            }
        }
        return ids;
    }

    /** The account of a phone number (with its country code) or an e-mail address. */
    private JSONObject account(JSONObject post) {
        String name = post.getString("userName");
        for (Object item : store.getJSONArray("accounts")) {
            JSONObject account = (JSONObject) item;
            if (name != null && (name.equals(account.getString("email")) || name.equals(account.getString("mobile"))
                    && post.getString("countryCode").equals(account.getString("countryCode")))) {
                return account;
            }
        }
        return null;
    }

    private JSONObject socialAccount(String key, String openId, String countryCode) {
        for (Object item : store.getJSONArray("accounts")) {
            if (openId.equals(((JSONObject) item).getString(key))) {
                return (JSONObject) item;
            }
        }
        return newAccount(countryCode, key, openId);
    }

    private JSONObject newAccount(String countryCode, String key, String value) {
        JSONObject account = new JSONObject();
        account.put("uid", "u-" + UUID.randomUUID());
        account.put("countryCode", countryCode);
        account.put(key, value);
        store.getJSONArray("accounts").add(account);
        return account;
    }

    private static String codeKey(JSONObject post, int type) {
        return post.getString("countryCode") + ":" + post.getString("userName") + ":" + type;
    }

    private void checkCode(JSONObject post, int type, boolean use) {
        String key = codeKey(post, type);
        String code = store.getJSONObject("codes").getString(key);
        if (code == null || !code.equals(post.getString("code"))) {
            throw new CloudError("CODE_ERROR", "wrong verification code");
        }
        if (use) {
            store.getJSONObject("codes").remove(key);
        }
    }

    /** A new session of the account: the user as the app gets it. */
    private JSONObject session(JSONObject account) {
        String sid = UUID.randomUUID().toString();
        store.getJSONObject("sessions").put(sid, account.getString("uid"));
        JSONObject user = new JSONObject();
        user.put("uid", account.getString("uid"));
        user.put("sid", sid);
        user.put("mobile", account.getString("mobile"));
        user.put("email", account.getString("email"));
        user.put("phoneCode", account.getString("countryCode"));
        JSONObject domain = new JSONObject();
        domain.put("regionCode", account.getString("region"));
        user.put("domain", domain);
        return user;
    }

    private void handleApi(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
        String name = form.get("a");
        JSONObject answer = new JSONObject();
        answer.put("t", System.currentTimeMillis());
        Api api = apis.get(name);
        try {
            if (api == null) {
                throw new CloudError("API_NOT_FOUND", "no such API: " + name);
            }
            String postData = form.get("postData");
            Object result;
            synchronized (this) {
                result = api.call(postData == null ? new JSONObject() : JSON.parseObject(postData), form);
            }
            answer.put("success", true);
            answer.put("result", result);
        } catch (CloudError e) {
            answer.put("success", false);
            answer.put("errorCode", e.code);
            answer.put("errorMsg", e.getMessage());
        }
        send(exchange, 200, JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8));
    }

    private void handleFile(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        byte[] data = name.contains("..") ? null : readOrNull("files/" + name);
        if (data == null) {
            send(exchange, 404, new byte[0]);
        } else {
            send(exchange, 200, data);
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    /**
     * The scenes of the homes ("scenes", in their saved order, each with its home's gid) and the backgrounds
     * that a new scene may take. A run publishes each dp action to its device and answers the devices'
     * reports by devId; the action of an offline device is left out.
     */
    private void registerScenes() {
        apis.put("tuya.m.scene.bg.list", (post, form) -> store.getJSONArray("sceneBackgrounds"));
        apis.put("tuya.m.scene.list", (post, form) -> {
            long gid = home(post.getLongValue("homeId"), uid(form)).getLongValue("gid");
            JSONArray scenes = new JSONArray();
            for (Object item : store.getJSONArray("scenes")) {
                if (((JSONObject) item).getLongValue("gid") == gid) {
                    scenes.add(item);
                }
            }
            return scenes;
        });
        apis.put("tuya.m.scene.save", (post, form) -> {
            JSONObject scene = post.getJSONObject("scene");
            scene.put("gid", home(post.getLongValue("homeId"), uid(form)).getLongValue("gid"));
            JSONArray scenes = store.getJSONArray("scenes");
            if (scene.getString("id") == null) {
                scene.put("id", "sc-" + UUID.randomUUID());
                scenes.add(scene);
            } else {
                scenes.set(scenes.indexOf(scene(scene.getString("id"), uid(form))), scene);
            }
            return scene;
        });
        apis.put("tuya.m.scene.enable", (post, form) -> {
            scene(post.getString("sceneId"), uid(form)).put("enabled", post.getBooleanValue("enable"));
            return true;
        });
        apis.put("tuya.m.scene.delete", (post, form) -> store.getJSONArray("scenes").remove(scene(post.getString("sceneId"), uid(form))));
        // The listed scenes take the places that they held, in the listed order.
        apis.put("tuya.m.scene.sort", (post, form) -> {
            JSONArray scenes = store.getJSONArray("scenes");
            List<Integer> places = new ArrayList<>();
            List<JSONObject> sorted = new ArrayList<>();
            for (Object id : post.getJSONArray("sceneIds")) {
                sorted.add(scene((String) id, uid(form)));
                places.add(scenes.indexOf(sorted.get(sorted.size() - 1)));
            }
            Collections.sort(places);
            for (int i = 0; i < places.size(); i++) {
                scenes.set(places.get(i), sorted.get(i));
            }
            return true;
        });
        apis.put("tuya.m.scene.execute", (post, form) -> {
            long gid = scene(post.getString("sceneId"), uid(form)).getLongValue("gid");
            JSONObject reports = new JSONObject();
            for (Object item : post.getJSONArray("actions")) {
                JSONObject action = (JSONObject) item;
                JSONObject device = find("devices", "devId", action.getString("entityId"));
                if ("dpIssue".equals(action.getString("actionExecutor")) && device != null
                        && device.getLongValue("gid") == gid && device.getBooleanValue("isOnline")) {
                    reports.put(device.getString("devId"), publish(device, action.getJSONObject("executorProperty")));
                }
            }
            return reports;
        });
    }

    /** A scene of a home that the user is a member of. */
    private JSONObject scene(String id, String uid) {
        JSONObject scene = find("scenes", "id", id);
        if (scene == null || home(scene.getLongValue("gid"), uid) == null) {
            throw new CloudError("SCENE_NOT_EXIST", "no such scene");
        }
        return scene;
    }

    private static byte[] read(String resource) throws IOException {
        byte[] data = readOrNull(resource);
        if (data == null) {
            throw new IOException("missing resource cloud/" + resource);
        }
        return data;
    }

    private static byte[] readOrNull(String resource) throws IOException {
        try (InputStream in = CloudServer.class.getResourceAsStream(resource)) {
            return in == null ? null : readAll(in);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
