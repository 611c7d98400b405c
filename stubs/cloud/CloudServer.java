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
import com.tuya.smart.android.common.utils.MD5Util;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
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
    private Thread wakeListener;
    /** The cloud's MQTT client: it hears the cameras' wake signals and publishes the devices' reports. */
    private volatile MqttClient wakeClient;

    public CloudServer() throws IOException {
        store = JSON.parseObject(new String(read("cloud-data.json"), StandardCharsets.UTF_8));
        // The server speaks plain HTTP on the loopback address, whereas the vendor's cloud that
        // the app normally calls is reached over HTTPS.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api", this::handleApi);
        server.createContext("/files/", this::handleFile);
        registerSplash();
        registerStats();
        registerAccounts();
        registerH5();
        registerHome();
        registerPersonal();
        registerProfile();
        registerConfig();
        registerFirmware();
        registerPanel();
        registerScenes();
        registerSpeech();
        registerWifiConfig();
        registerBle();
        registerMesh();
        registerMeshConfig();
        registerCamera();
        registerCameraMessages();
        registerCameraCloud();
    }

    public CloudServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
        lan.stop();
        wakeListener.interrupt();
        try {
            if (wakeClient != null && wakeClient.isConnected()) {
                wakeClient.disconnectForcibly();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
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

    /** The Me tab: more services, red dots, feedback talks and their messages. */
    private void registerPersonal() {
        apis.put("tuya.m.personal.service.list", (post, form) -> store.getJSONObject("personal").getJSONArray("services"));
        apis.put("tuya.m.msg.has.new", (post, form) -> messageNew(form));
        apis.put("tuya.m.personal.tab.new", (post, form) -> messageNew(form).containsValue(true) || unread(form) > 0);
        apis.put("tuya.m.feedback.unread.count", (post, form) -> unread(form));
        apis.put("tuya.m.feedback.talk.list", (post, form) -> {
            JSONArray talks = new JSONArray();
            for (JSONObject talk : talks(form)) {
                JSONObject item = (JSONObject) talk.clone();
                item.remove("msgs");
                talks.add(item);
            }
            return talks;
        });
        // A talk's messages newer than lastTime, oldest first, at most size; the replies sent are read.
        apis.put("tuya.m.feedback.list", (post, form) -> {
            JSONArray list = new JSONArray();
            int lastTime = post.getIntValue("lastTime");
            for (JSONObject talk : talks(form)) {
                if (talk.getString("hdId").equals(post.getString("hdId")) && talk.getIntValue("hdType") == post.getIntValue("hdType")) {
                    for (Object item : talk.getJSONArray("msgs")) {
                        JSONObject msg = (JSONObject) item;
                        if (msg.getIntValue("ctime") > lastTime && list.size() < post.getIntValue("size")) {
                            msg.put("read", true);
                            list.add(msg);
                        }
                    }
                }
            }
            JSONObject result = new JSONObject();
            result.put("list", list);
            result.put("lastTime", list.isEmpty() ? lastTime : list.getJSONObject(list.size() - 1).getIntValue("ctime"));
            return result;
        });
    }

    /** The profile: nick name, avatar, time zone and temperature unit. */
    private void registerProfile() {
        apis.put("tuya.m.user.nick.name.update", (post, form) -> {
            String nickName = post.getString("nickName");
            if (nickName == null || nickName.trim().isEmpty()) {
                throw new CloudError("NICKNAME_EMPTY", "the nick name is empty");
            }
            me(form).put("nickName", nickName);
            return true;
        });
        apis.put("tuya.m.user.avatar.upload", (post, form) -> {
            store.getJSONObject("avatars").put(post.getString("name"), post.getString("data"));
            String url = baseUrl() + "/files/avatars/" + post.getString("name");
            me(form).put("headPic", url);
            JSONObject result = new JSONObject();
            result.put("url", url);
            return result;
        });
        apis.put("tuya.m.timezone.list", (post, form) -> store.getJSONArray("timezones"));
        apis.put("tuya.m.user.timezone.update", (post, form) -> {
            me(form).put("timezoneId", post.getString("timezoneId"));
            return true;
        });
        apis.put("tuya.m.user.temp.unit.update", (post, form) -> {
            me(form).put("tempUnit", post.getIntValue("tempUnit"));
            return true;
        });
    }

    /** The account of the call's session. */
    private JSONObject me(Map<String, String> form) {
        return find("accounts", "uid", uid(form));
    }

    private JSONObject messageNew(Map<String, String> form) {
        JSONObject flags = store.getJSONObject("personal").getJSONObject("messageNew").getJSONObject(me(form).getString("uid"));
        return flags == null ? new JSONObject() : flags;
    }

    private java.util.List<JSONObject> talks(Map<String, String> form) {
        String uid = me(form).getString("uid");
        java.util.List<JSONObject> talks = new java.util.ArrayList<>();
        for (Object item : store.getJSONArray("feedback")) {
            if (uid.equals(((JSONObject) item).getString("uid"))) {
                talks.add((JSONObject) item);
            }
        }
        return talks;
    }

    /** The replies to the user's feedback that the user has not read. */
    private int unread(Map<String, String> form) {
        int count = 0;
        for (JSONObject talk : talks(form)) {
            for (Object msg : talk.getJSONArray("msgs")) {
                if (((JSONObject) msg).getIntValue("type") == 1 && !((JSONObject) msg).getBooleanValue("read")) {
                    count++;
                }
            }
        }
        return count;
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
     * Firmware: "firmware" holds the module types, the releases per product and module type and each
     * device's installed versions. A device's module is up to date (0), has a newer release (1) or is upgrading (2).
     */
    private void registerFirmware() {
        apis.put("tuya.m.device.upgrade.info", (post, form) -> {
            JSONArray modules = new JSONArray();
            for (Object item : firmwareModules(device(post, form)).values()) {
                modules.add(item);
            }
            return modules;
        });
        // The cloud sends each newer firmware to the device: those modules are upgrading from now on.
        apis.put("tuya.m.device.upgrade.confirm", (post, form) -> {
            JSONObject device = device(post, form);
            if (!device.getBooleanValue("isOnline")) {
                throw new CloudError("DEVICE_OFFLINE", "the device is offline");
            }
            JSONArray upgrading = new JSONArray();
            for (JSONObject module : firmwareModules(device).values()) {
                if (module.getIntValue("upgradeStatus") == 1) {
                    installed(device).getJSONObject(module.getString("type")).put("upgrading", module.getString("version"));
                    upgrading.add(module);
                }
            }
            if (upgrading.isEmpty()) {
                throw new CloudError("NO_UPGRADE", "the firmware is the latest version");
            }
            return upgrading;
        });
        // The device's report after installing: it runs the new version.
        apis.put("tuya.m.device.upgrade.report", (post, form) -> {
            JSONObject device = device(post, form);
            JSONObject module = installed(device).getJSONObject(post.getString("type"));
            if (!device.getBooleanValue("isOnline") || module == null || !post.getString("version").equals(module.get("upgrading"))) {
                throw new CloudError("UPGRADE_FAILED", "the device did not install the firmware");
            }
            module.remove("upgrading");
            module.put("version", post.getString("version"));
            module.put("lastUpgradeTime", System.currentTimeMillis() / 1000);
            return true;
        });
    }

    private JSONObject device(JSONObject post, Map<String, String> form) {
        JSONObject device = find("devices", "devId", post.getString("devId"));
        if (device == null || home(device.getLongValue("gid"), uid(form)) == null) {
            throw new CloudError("DEVICE_NOT_EXIST", "no such device");
        }
        return device;
    }

    /** The device's installed modules (type → version, lastUpgradeTime, upgrading). */
    private JSONObject installed(JSONObject device) {
        JSONObject devices = store.getJSONObject("firmware").getJSONObject("devices");
        if (!devices.containsKey(device.getString("devId"))) {
            devices.put(device.getString("devId"), new JSONObject());
        }
        return devices.getJSONObject(device.getString("devId"));
    }

    /** Each module of the device with its newest release for the device's product, by type. */
    private Map<String, JSONObject> firmwareModules(JSONObject device) {
        Map<String, JSONObject> modules = new TreeMap<>();
        for (Map.Entry<String, Object> entry : installed(device).entrySet()) {
            JSONObject module = new JSONObject();
            JSONObject have = (JSONObject) entry.getValue();
            module.put("type", Integer.valueOf(entry.getKey()));
            module.put("currentVersion", have.getString("version"));
            module.put("version", have.getString("version"));
            module.put("lastUpgradeTime", have.getLongValue("lastUpgradeTime"));
            module.put("upgradeStatus", have.containsKey("upgrading") ? 2 : 0);
            module.put("typeDesc", store.getJSONObject("firmware").getJSONObject("types").getString(entry.getKey()));
            modules.put(entry.getKey(), module);
        }
        for (Object item : store.getJSONObject("firmware").getJSONArray("releases")) {
            JSONObject release = (JSONObject) item;
            JSONObject module = modules.get(release.getString("type"));
            if (!release.getString("productId").equals(device.getString("productId")) || module == null
                    || compareVersions(release.getString("version"), module.getString("version")) <= 0) {
                continue;
            }
            module.put("version", release.getString("version"));
            module.put("desc", release.getString("desc"));
            module.put("upgradeType", release.getIntValue("upgradeType"));
            module.put("firmwareDeployTime", release.getLongValue("deployTime"));
            if (release.containsKey("url")) {
                module.put("url", release.getString("url").replace("{base}", baseUrl()));
            }
            if (module.getIntValue("upgradeStatus") == 0) {
                module.put("upgradeStatus", 1);
            }
        }
        return modules;
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    /** A camera's motion messages of one UTC day ("yyyy-MM-dd"), newest first, a page at a time; and their removal. */
    private void registerCameraMessages() {
        apis.put("tuya.m.ipc.msg.list", (post, form) -> {
            JSONArray day = new JSONArray();
            for (Object item : store.getJSONArray("cameraMessages")) {
                JSONObject msg = (JSONObject) item;
                if (msg.getString("devId").equals(post.getString("devId")) && java.time.Instant.ofEpochSecond(msg.getLongValue("time"))
                        .toString().startsWith(post.getString("day"))) {
                    JSONObject copy = (JSONObject) msg.clone();
                    copy.put("attachPics", msg.getString("attachPics").replace("{base}", baseUrl()));
                    day.add(copy);
                }
            }
            day.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue("time"), ((JSONObject) a).getLongValue("time")));
            int offset = post.getIntValue("offset");
            return new JSONArray(day.subList(Math.min(offset, day.size()), Math.min(offset + post.getIntValue("limit"), day.size())));
        });
        apis.put("tuya.m.ipc.msg.remove", (post, form) -> store.getJSONArray("cameraMessages").removeIf(item ->
                java.util.Arrays.asList(post.getString("ids").split(",")).contains(((JSONObject) item).getString("id"))));
    }

    /** The cameras: a dp read back, the Wi-Fi signal, and the wake signal they hear over MQTT (dp 149 set). */
    private void registerCamera() {
        apis.put("tuya.m.device.dp.get", (post, form) -> {
            JSONObject device = onlineDevice(post, form);
            JSONObject report = new JSONObject();
            report.put(post.getString("dpId"), device.getJSONObject("dps").get(post.getString("dpId")));
            return report;
        });
        apis.put("tuya.m.device.wifi.signal", (post, form) -> onlineDevice(post, form).getString("signal"));
        wakeListener = new Thread(() -> {
            try {
                while (System.getProperty("tuya.mqtt.url") == null) {
                    Thread.sleep(200);
                }
                wakeClient = new MqttClient(System.getProperty("tuya.mqtt.url"), "cameras-" + UUID.randomUUID(), new MemoryPersistence());
                wakeClient.connect();
                wakeClient.subscribe("m/w/+", (topic, message) -> {
                    synchronized (CloudServer.this) {
                        JSONObject camera = find("devices", "devId", topic.substring(4));
                        if (camera != null && camera.getString("localKey") != null
                                && crc32(camera.getString("localKey")) == ByteBuffer.wrap(message.getPayload()).getInt()) {
                            camera.getJSONObject("dps").put("149", true);
                        }
                    }
                });
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, "camera-wake");
        wakeListener.setDaemon(true);
        wakeListener.start();
    }

    /**
     * A camera's cloud storage ("cameraCloud" by devId: the video's key, its pieces of video with their media
     * prefix, and its events with a snapshot): the days with video in a time zone, a day's events and pieces,
     * and the pieces' media. A camera without an entry has no cloud storage.
     */
    private void registerCameraCloud() {
        apis.put("tuya.m.ipc.cloud.days", (post, form) -> {
            JSONObject storage = cloudStorage(post, form);
            java.time.ZoneId zone = java.time.ZoneId.of(post.getString("timeZone"));
            TreeMap<java.time.LocalDate, JSONObject> days = new TreeMap<>();
            for (Object item : storage.getJSONArray("pieces")) {
                java.time.LocalDate date = java.time.Instant.ofEpochSecond(((JSONObject) item).getLongValue("startTime")).atZone(zone).toLocalDate();
                JSONObject day = new JSONObject();
                day.put("uploadDay", date.toString());
                day.put("currentStartDayTime", date.atStartOfDay(zone).toEpochSecond());
                day.put("currentDayEndTime", date.plusDays(1).atStartOfDay(zone).toEpochSecond() - 1);
                days.put(date, day);
            }
            JSONObject authority = new JSONObject();
            authority.put("devId", post.getString("devId"));
            authority.put("expire", System.currentTimeMillis() / 1000 + 3600);
            JSONObject result = new JSONObject();
            result.put("encryptKey", storage.getString("encryptKey"));
            result.put("authority", authority.toJSONString());
            result.put("days", new JSONArray(new ArrayList<Object>(days.values())));
            return result;
        });
        apis.put("tuya.m.ipc.cloud.time.range", (post, form) -> {
            JSONArray events = within(cloudStorage(post, form).getJSONArray("events"), post);
            int offset = Math.min(post.getIntValue("offset"), events.size());
            int limit = post.getIntValue("limit");
            JSONArray datas = new JSONArray();
            for (Object item : events.subList(offset, limit < 0 ? events.size() : Math.min(offset + limit, events.size()))) {
                JSONObject event = (JSONObject) ((JSONObject) item).clone();
                event.put("snapshotUrl", event.getString("snapshotUrl").replace("{base}", baseUrl()));
                datas.add(event);
            }
            JSONObject result = new JSONObject();
            result.put("totalCount", events.size());
            result.put("datas", datas);
            return result;
        });
        apis.put("tuya.m.ipc.cloud.timeline", (post, form) -> within(cloudStorage(post, form).getJSONArray("pieces"), post));
        apis.put("tuya.m.ipc.cloud.media", (post, form) -> {
            JSONArray prefixs = JSON.parseArray(post.getString("prefixs"));
            JSONArray media = new JSONArray();
            for (Object item : cloudStorage(post, form).getJSONArray("pieces")) {
                if (prefixs.contains(((JSONObject) item).getInteger("prefix"))) {
                    media.add(item);
                }
            }
            return media;
        });
    }

    private JSONObject cloudStorage(JSONObject post, Map<String, String> form) {
        JSONObject storage = store.getJSONObject("cameraCloud").getJSONObject(device(post, form).getString("devId"));
        if (storage == null) {
            throw new CloudError("NO_CLOUD_STORAGE", "the camera has no cloud storage");
        }
        return storage;
    }

    /** The items (with startTime and endTime) that overlap the asked time (seconds), by start. */
    private static JSONArray within(JSONArray items, JSONObject post) {
        JSONArray found = new JSONArray();
        for (Object item : items) {
            if (((JSONObject) item).getLongValue("endTime") > post.getLongValue("startTime")
                    && ((JSONObject) item).getLongValue("startTime") <= post.getLongValue("endTime")) {
                found.add(item);
            }
        }
        found.sort((a, b) -> Long.compare(((JSONObject) a).getLongValue("startTime"), ((JSONObject) b).getLongValue("startTime")));
        return found;
    }

    private static int crc32(String key) {
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(key.getBytes());
        return (int) crc.getValue();
    }

    private JSONObject onlineDevice(JSONObject post, Map<String, String> form) {
        JSONObject device = device(post, form);
        if (!device.getBooleanValue("isOnline")) {
            throw new CloudError("DEVICE_OFFLINE", "the device is offline");
        }
        return device;
    }

    /**
     * Device panels: multi-control groups ("multiGroups": switch dps of several devices that follow each
     * other while the group is enabled), the automations that use a device's switches ("switchRules") and
     * a device's switch menu.
     */
    private void registerPanel() {
        apis.put("tuya.m.device.multi.group.query", (post, form) -> {
            JSONObject device = device(post, form);
            int dpId = post.getIntValue("dpId");
            JSONObject link = new JSONObject();
            JSONArray rules = new JSONArray();
            for (Object item : store.getJSONArray("switchRules")) {
                JSONObject rule = (JSONObject) item;
                if (rule.getString("devId").equals(device.getString("devId")) && rule.getJSONArray("dpIds").contains(dpId)) {
                    rules.add(rule);
                }
            }
            link.put("parentRules", rules);
            link.put("multiGroup", multiGroup(device.getString("devId"), dpId));
            return link;
        });
        apis.put("tuya.m.device.multi.group.save", (post, form) -> {
            JSONObject saved = JSON.parseObject(post.getString("group"));
            JSONObject group = saved.getLongValue("id") == 0 ? null : find("multiGroups", "id", saved.getLongValue("id"));
            if (group == null) {
                group = new JSONObject();
                group.put("id", nextId("multiGroups", 4001));
                group.put("enabled", true);
                group.put("groupDetail", new JSONArray());
                store.getJSONArray("multiGroups").add(group);
            }
            JSONArray members = new JSONArray();
            for (Object item : saved.getJSONArray("groupDetailBeans") == null ? new JSONArray() : saved.getJSONArray("groupDetailBeans")) {
                JSONObject detail = (JSONObject) item;
                JSONObject device = device(detail, form);
                JSONObject other = multiGroup(device.getString("devId"), detail.getIntValue("dpId"));
                if (other != null && other.getLongValue("id") != group.getLongValue("id")) {
                    throw new CloudError("DP_LINKED", detail.getString("switchName") + " is in another multi-control group");
                }
                JSONObject member = new JSONObject();
                member.put("id", detail.getLongValue("id") != 0 ? detail.getLongValue("id") : members.size() + group.getLongValue("id") * 100);
                member.put("devId", device.getString("devId"));
                member.put("dpId", detail.getIntValue("dpId"));
                member.put("dpName", detail.getString("switchName"));
                members.add(member);
            }
            group.put("groupName", saved.getString("groupName"));
            group.put("groupDetail", members);
            return group;
        });
        apis.put("tuya.m.device.multi.group.enable", (post, form) -> {
            JSONObject group = find("multiGroups", "id", post.getLongValue("groupId"));
            if (group == null) {
                throw new CloudError("GROUP_NOT_EXIST", "no such multi-control group");
            }
            group.put("enabled", post.getBooleanValue("enabled"));
            return true;
        });
        // The menu lists the device's dps (with the user's name where there is one); the app picks the switches.
        apis.put("tuya.m.device.switch.menu", (post, form) -> {
            JSONObject device = device(post, form);
            JSONObject menu = new JSONObject();
            JSONArray groups = new JSONArray();
            for (Object item : store.getJSONArray("multiGroups")) {
                for (Object member : ((JSONObject) item).getJSONArray("groupDetail")) {
                    if (device.getString("devId").equals(((JSONObject) member).getString("devId"))) {
                        groups.add(item);
                        break;
                    }
                }
            }
            menu.put("mcGroups", groups);
            JSONArray rules = new JSONArray();
            for (Object item : store.getJSONArray("switchRules")) {
                JSONObject rule = (JSONObject) item;
                if (rule.getString("devId").equals(device.getString("devId"))) {
                    JSONObject entry = new JSONObject();
                    entry.put("name", rule.getString("name"));
                    JSONArray dps = new JSONArray();
                    for (Object dpId : rule.getJSONArray("dpIds")) {
                        JSONObject dp = new JSONObject();
                        dp.put("dpId", dpId);
                        dp.put("dpName", dpName(device, String.valueOf(dpId)));
                        dps.add(dp);
                    }
                    entry.put("dpList", dps);
                    rules.add(entry);
                }
            }
            menu.put("parentRules", rules);
            JSONArray datapoints = new JSONArray();
            for (Object item : find("products", "id", device.getString("productId")).getJSONArray("schema")) {
                JSONObject dp = (JSONObject) item;
                JSONObject point = new JSONObject();
                point.put("code", dp.getString("code"));
                point.put("dpId", dp.getIntValue("id"));
                point.put("name", dpName(device, dp.getString("id")));
                datapoints.add(point);
            }
            menu.put("datapoints", datapoints);
            return menu;
        });
    }

    private JSONObject multiGroup(String devId, int dpId) {
        for (Object item : store.getJSONArray("multiGroups")) {
            for (Object member : ((JSONObject) item).getJSONArray("groupDetail")) {
                if (devId.equals(((JSONObject) member).getString("devId")) && ((JSONObject) member).getIntValue("dpId") == dpId) {
                    return (JSONObject) item;
                }
            }
        }
        return null;
    }

    private String dpName(JSONObject device, String dpId) {
        JSONObject names = device.getJSONObject("dpName");
        if (names != null && names.containsKey(dpId)) {
            return names.getString(dpId);
        }
        for (Object item : find("products", "id", device.getString("productId")).getJSONArray("schema")) {
            if (dpId.equals(((JSONObject) item).getString("id"))) {
                return ((JSONObject) item).getString("name");
            }
        }
        return dpId;
    }

    private long nextId(String key, long first) {
        long id = first;
        for (Object item : store.getJSONArray(key)) {
            id = Math.max(id, ((JSONObject) item).getLongValue("id") + 1);
        }
        return id;
    }

    /** A switch dp that changed on a device changes the online members of its enabled multi-control group too. */
    private void followMultiGroups(JSONObject device, JSONObject report) {
        for (String dpId : report.keySet()) {
            JSONObject group = multiGroup(device.getString("devId"), Integer.parseInt(dpId));
            if (group == null || !group.getBooleanValue("enabled")) {
                continue;
            }
            for (Object item : group.getJSONArray("groupDetail")) {
                JSONObject member = (JSONObject) item;
                JSONObject other = find("devices", "devId", member.getString("devId"));
                if (other != null && other != device && other.getBooleanValue("isOnline")) {
                    other.getJSONObject("dps").put(member.getString("dpId"), report.get(dpId));
                    report(other, new JSONObject(Collections.singletonMap(member.getString("dpId"), report.get(dpId))));
                }
            }
        }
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
            JSONObject product = find("products", "id", device.getString("productId"));
            if (product != null && "wg".equals(product.getString("category"))) {
                // A gateway carries its LAN id and version, as the seeded one does: the gateway choice lists it.
                device.put("hgwBean", new JSONObject().fluentPut("gwId", device.getString("devId"))
                        .fluentPut("version", device.getString("version")));
            }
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
            String name = post.getString("name");
            if (name == null || name.trim().isEmpty()) {
                throw new CloudError("DEVICE_NAME_EMPTY", "the device name is empty");
            }
            device(post.getString("devId"), uid(form)).put("name", name);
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

    /** The mesh stand-in's own call (not the vendor's): a SIG-mesh node just added to a mesh joins the mesh's home. */
    private void registerMeshConfig() {
        apis.put("stub.mesh.node.add", (post, form) -> {
            JSONObject mesh = find("meshes", "meshId", post.getString("meshId"));
            BlePeer peer = BlePeer.find(post.getString("mac"));
            if (mesh == null || peer == null) {
                throw new CloudError("MESH_NOT_EXIST", "no such mesh or node");
            }
            home(mesh.getLongValue("gid"), uid(form));
            JSONObject device = new JSONObject();
            device.put("devId", "sig-" + peer.mac.replace(":", "").toLowerCase());
            device.put("gid", mesh.getLongValue("gid"));
            device.put("roomId", 0);
            device.put("name", peer.name);
            device.put("productId", post.getString("productId"));
            device.put("isOnline", false);
            device.put("protocol", "mesh");
            device.put("meshId", mesh.getString("meshId"));
            device.put("nodeId", post.getString("nodeId"));
            device.put("time", System.currentTimeMillis());
            device.put("dps", peer.record.getJSONObject("dps").clone());
            store.getJSONArray("devices").add(device);
            peer.record.put("meshId", mesh.getString("meshId"));
            peer.record.put("devId", device.getString("devId"));
            return device;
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

    /**
     * Bluetooth LE devices: "blePeers" are the devices made with their uuid and auth key (the BLE peer
     * stand-ins near the phone). Activation checks the auth key, registers the uuid and puts the device
     * in the home of the call with its firmware version (which a BLE upgrade's report changes); a BLE+Wi-Fi
     * peer that got the Wi-Fi and a token joins with that token.
     */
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
            if (post.containsKey("token")) {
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
            installed(device).put("0", JSON.parseObject("{\"lastUpgradeTime\": 0}").fluentPut("version", post.getString("sv")));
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
            JSONObject device = bleDevice(post.getString("devId"), uid(form));
            device.put("sv", post.getString("softVer"));
            installed(device).getJSONObject("0").fluentPut("version", post.getString("softVer")).put("lastUpgradeTime", System.currentTimeMillis() / 1000);
            return true;
        });
        apis.put("tuya.m.device.remove", (post, form) -> store.getJSONArray("devices").remove(bleDevice(post.getString("devId"), uid(form))));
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
        followMultiGroups(device, report);
        return report;
    }

    /**
     * A device's report of dps changed on the cloud's side (not the answer to the app's own publish),
     * published without waiting on the MQTT topic "m/d/<uid>" of each member of its home.
     */
    private void report(JSONObject device, JSONObject dps) {
        JSONObject home = find("homes", "gid", device.getLongValue("gid"));
        JSONObject message = new JSONObject();
        message.put("devId", device.getString("devId"));
        message.put("dps", dps);
        for (Object member : home == null || wakeClient == null ? new JSONArray() : home.getJSONArray("members")) {
            try {
                wakeClient.getTopic("m/d/" + ((JSONObject) member).getString("uid"))
                        .publish(new MqttMessage(message.toJSONString().getBytes(StandardCharsets.UTF_8)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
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

    /**
     * The voice assistant: the tips (general ones from the store, control phrases from the devices of the
     * user's home) and the spoken commands, carried out on the home's devices: "turn on/off" and a
     * device's name set its first writable switch dp.
     */
    private void registerSpeech() {
        apis.put("tuya.m.voice.tips.todo", (post, form) -> {
            uid(form);
            return store.getJSONArray("voiceTips");
        });
        apis.put("tuya.m.voice.tips.control", (post, form) -> {
            JSONArray phrases = new JSONArray();
            for (JSONObject device : voiceDevices(post, form)) {
                phrases.add("Turn on " + device.getString("name"));
                phrases.add("Turn off " + device.getString("name"));
            }
            JSONObject guide = new JSONObject();
            guide.put("voiceList", phrases);
            return guide;
        });
        apis.put("tuya.m.voice.command.execute", (post, form) -> {
            String text = String.valueOf(post.getString("text")).toLowerCase(Locale.ROOT);
            boolean on = text.matches(".*\\b(turn|switch) on\\b.*");
            if (!on && !text.matches(".*\\b(turn|switch) off\\b.*")) {
                throw new CloudError("VOICE_NOT_UNDERSTOOD", "Sorry, I can only turn your devices on or off.");
            }
            JSONObject device = null;
            for (JSONObject candidate : voiceDevices(post, form)) {
                String name = candidate.getString("name").toLowerCase(Locale.ROOT);
                if (text.contains(name) && (device == null || name.length() > device.getString("name").length())) {
                    device = candidate;
                }
            }
            if (device == null) {
                throw new CloudError("VOICE_DEVICE_NOT_FOUND", "I could not find that device in your home.");
            }
            JSONObject dps = new JSONObject();
            dps.put(switchDp(device), on);
            report(device, publish(device, dps));
            return true;
        });
    }

    /** The devices of the asked home that have a writable switch dp. */
    private List<JSONObject> voiceDevices(JSONObject post, Map<String, String> form) {
        long gid = home(post.getLongValue("homeId"), uid(form)).getLongValue("gid");
        List<JSONObject> devices = new ArrayList<>();
        for (Object item : store.getJSONArray("devices")) {
            JSONObject device = (JSONObject) item;
            if (device.getLongValue("gid") == gid && switchDp(device) != null) {
                devices.add(device);
            }
        }
        return devices;
    }

    private String switchDp(JSONObject device) {
        for (Object item : find("products", "id", device.getString("productId")).getJSONArray("schema")) {
            JSONObject dp = (JSONObject) item;
            if ("bool".equals(dp.getString("schemaType")) && !"ro".equals(dp.getString("mode"))) {
                return dp.getString("id");
            }
        }
        return null;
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
        user.put("nickName", account.getString("nickName"));
        user.put("headPic", account.getString("headPic"));
        user.put("timezoneId", account.getString("timezoneId"));
        user.put("tempUnit", account.getIntValue("tempUnit"));
        JSONObject domain = new JSONObject();
        domain.put("regionCode", account.getString("region"));
        user.put("domain", domain);
        return user;
    }

    private void handleApi(HttpExchange exchange) throws IOException {
        // Only the form's fields are read: "a" selects the API, "postData" carries its arguments
        // and fields such as "sid", "v" and "gid" are looked up by the handlers. Any request
        // signature the app sends is ignored here, whereas the vendor's cloud checks it and
        // refuses a call whose signature does not match.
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
        String avatar = name.startsWith("avatars/") ? store.getJSONObject("avatars").getString(name.substring(8)) : null;
        if (avatar != null) {
            data = java.util.Base64.getDecoder().decode(avatar);
        }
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
            JSONObject scene = scene(post.getString("sceneId"), uid(form));
            long gid = scene.getLongValue("gid");
            JSONObject reports = new JSONObject();
            for (Object item : scene.getJSONArray("actions")) {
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
