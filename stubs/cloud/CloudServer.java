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

    public CloudServer() throws IOException {
        store = JSON.parseObject(new String(read("cloud-data.json"), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api", this::handleApi);
        server.createContext("/files/", this::handleFile);
        registerSplash();
        registerStats();
        registerAccounts();
        registerPersonal();
        registerProfile();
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

    /** The profile: nick name, avatar, time zone and temperature unit, and the log-out. */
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
        apis.put("tuya.m.user.logout", (post, form) -> {
            me(form);
            store.getJSONObject("sessions").remove(form.get("sid"));
            return true;
        });
    }

    /** The account of the call's session. */
    private JSONObject me(Map<String, String> form) {
        String uid = store.getJSONObject("sessions").getString(form.get("sid"));
        for (Object item : store.getJSONArray("accounts")) {
            if (((JSONObject) item).getString("uid").equals(uid)) {
                return (JSONObject) item;
            }
        }
        throw new CloudError("USER_SESSION_INVALID", "the session is not valid");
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
