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
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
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
    private LanDevices lan;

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
        registerConfig();
        registerWifiConfig();
    }

    public CloudServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
        lan.stop();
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
        apis.put("tuya.m.group.dismiss", (post, form) -> store.getJSONArray("groups").remove(group(post.getLongValue("groupId"), uid(form))));
    }

    /**
     * Adding devices. The devices' side of pairing lives here too: "unpaired" holds the devices that
     * wait near the phone (kind "wifi": heard by the home's online Wi-Fi devices, "router": heard by
     * its gateways, "lanGateway": on the phone's LAN), "stub.lan.devices" is what the phone would
     * hear of them, and "tuya.m.device.active" is the call a device makes with the token it got.
     * "tuya.m.device.bind.new" binds the user's activated devices into a home.
     */
    private void registerConfig() {
        apis.put("tuya.m.device.token.create", (post, form) -> {
            String token = "tk-" + UUID.randomUUID();
            store.getJSONObject("tokens").put(token, uid(form));
            JSONObject result = new JSONObject();
            result.put("token", token);
            return result;
        });
        apis.put("stub.lan.devices", (post, form) -> {
            JSONArray found = new JSONArray();
            for (Object item : store.getJSONArray("unpaired")) {
                if (post.getString("kind").equals(((JSONObject) item).getString("kind"))) {
                    found.add(item);
                }
            }
            return found;
        });
        apis.put("tuya.m.device.active", (post, form) -> {
            String uid = store.getJSONObject("tokens").getString(post.getString("token"));
            JSONObject waiting = find("unpaired", "devId", post.getString("devId"));
            if (uid == null || waiting == null) {
                throw new CloudError("TOKEN_INVALID", "the token or the device is not valid");
            }
            store.getJSONArray("unpaired").remove(waiting);
            JSONObject device = (JSONObject) waiting.clone();
            device.remove("kind");
            device.put("uid", uid);
            device.put("token", post.getString("token"));
            device.put("gid", 0);
            device.put("roomId", 0);
            device.put("isOnline", true);
            device.put("time", System.currentTimeMillis());
            store.getJSONArray("devices").add(device);
            return device;
        });
        apis.put("tuya.m.device.bind.new", (post, form) -> {
            String uid = uid(form);
            home(post.getLongValue("gid"), uid);
            for (Object devId : post.getJSONArray("devIds")) {
                JSONObject device = find("devices", "devId", devId);
                if (device == null || !uid.equals(device.getString("uid")) || device.getLongValue("gid") != 0) {
                    throw new CloudError("DEVICE_NOT_FOUND", "no such new device: " + devId);
                }
                device.put("gid", post.getLongValue("gid"));
            }
            return true;
        });
        apis.put("tuya.m.device.rename", (post, form) -> {
            device(post.getString("devId"), uid(form)).put("name", post.getString("name"));
            return true;
        });
        apis.put("tuya.m.room.device.add", (post, form) -> {
            JSONObject room = find("rooms", "id", post.getLongValue("roomId"));
            JSONObject device = device(post.getString("devId"), uid(form));
            if (room == null || room.getLongValue("gid") != device.getLongValue("gid")) {
                throw new CloudError("ROOM_NOT_EXIST", "no such room in the device's home");
            }
            device.put("roomId", room.getLongValue("id"));
            return true;
        });
        apis.put("s.m.product.map.get", (post, form) -> {
            JSONObject map = new JSONObject();
            for (Object id : post.getJSONArray("ids")) {
                JSONObject product = find("products", "id", id);
                if (product != null) {
                    JSONObject info = new JSONObject();
                    info.put("id", id);
                    info.put("name", product.getString("name"));
                    info.put("icon", product.getString("icon"));
                    map.put((String) id, info);
                }
            }
            return map;
        });
    }

    /** A device of a home that the user is a member of. */
    private JSONObject device(String devId, String uid) {
        JSONObject device = find("devices", "devId", devId);
        if (device == null || home(device.getLongValue("gid"), uid) == null) {
            throw new CloudError("DEVICE_NOT_EXIST", "no such device");
        }
        return device;
    }

    /**
     * Wi-Fi pairing (EZ, AP), gateways and their sub-devices, NB-IoT devices. The devices on the
     * phone's LAN (LanDevices) take the Wi-Fi and the token and activate themselves with the token.
     */
    private void registerWifiConfig() {
        try {
            lan = new LanDevices(this);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // The devices that came up with a pairing token (the device's own call carried it).
        apis.put("tuya.m.device.list.token", (post, form) -> {
            String uid = uid(form);
            JSONArray found = new JSONArray();
            for (Object item : store.getJSONArray("devices")) {
                JSONObject device = (JSONObject) item;
                if (post.getString("token").equals(device.getString("token")) && uid.equals(device.getString("uid"))) {
                    JSONObject resp = new JSONObject();
                    resp.put("id", device.getString("devId"));
                    resp.put("name", device.getString("name"));
                    found.add(resp);
                }
            }
            JSONObject result = new JSONObject();
            result.put("successDevices", found);
            result.put("errorDevices", new JSONArray());
            return result;
        });
        // An NB-IoT device, found by the uuid on its label, joins the home of the call.
        apis.put("tuya.m.nb.device.user.bind", (post, form) -> {
            JSONObject home = home(Long.parseLong(String.valueOf(form.get("gid"))), uid(form));
            JSONObject waiting = find("unpaired", "uuid", post.getString("hid"));
            if (waiting == null || !"nb".equals(waiting.getString("kind"))) {
                throw new CloudError("DEVICE_NOT_EXIST", "no NB-IoT device has this id");
            }
            store.getJSONArray("unpaired").remove(waiting);
            JSONObject device = (JSONObject) waiting.clone();
            device.remove("kind");
            device.put("gid", home.getLongValue("gid"));
            device.put("roomId", 0);
            device.put("isOnline", true);
            device.put("time", System.currentTimeMillis());
            store.getJSONArray("devices").add(device);
            return device;
        });
        // Device categories: 3.0 the list, 4.1 those of a capability, under the capability's name.
        apis.put("tuya.m.category.scheme", (post, form) -> {
            uid(form);
            if ("3.0".equals(form.get("v"))) {
                return store.getJSONArray("categories");
            }
            JSONArray types = new JSONArray();
            for (Object item : store.getJSONArray("categories")) {
                if (!post.containsKey("capability") || post.getIntValue("capability") == ((JSONObject) item).getIntValue("capability")) {
                    types.add(item);
                }
            }
            JSONObject group = new JSONObject();
            group.put(post.containsKey("capability") ? "capability" + post.getIntValue("capability") : "all", types);
            JSONArray groups = new JSONArray();
            groups.add(group);
            return groups;
        });
        // The sub-devices of a gateway of the user's homes.
        apis.put("tuya.m.device.sub.list", (post, form) -> {
            JSONObject gateway = find("devices", "devId", post.getString("meshId"));
            if (gateway == null || home(gateway.getLongValue("gid"), uid(form)) == null) {
                throw new CloudError("DEVICE_NOT_EXIST", "no such gateway");
            }
            JSONArray subs = new JSONArray();
            for (Object item : store.getJSONArray("devices")) {
                if (gateway.getString("devId").equals(((JSONObject) item).getString("parentId"))) {
                    subs.add(item);
                }
            }
            return subs;
        });
    }

    /** The LAN's address (host:port) for the app's setting "tuya.lan.address". */
    public String lanAddress() {
        return lan.address();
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
