/*
 * Keeps the known LAN gateways in a map keyed by gateway id and sends them JSON frames over UDP.
 * Each send looks the gateway up, stamps its id into the frame and runs the exchange on
 * TuyaExecutor; the answer is read by HgwRespDispatcher, and every outcome is posted to the
 * callback on the main thread. Adding a gateway notifies the status listener and then every list
 * listener with a fresh snapshot, while disconnect notifies only the status listener.
 */
package com.tuya.smart.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.android.common.utils.HexUtil;
import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.sdk.api.IResultCallback;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The LAN gateways and devices the app talks to: each frame is a JSON datagram sent over UDP to the
 * gateway's address, and its answer is read by the HgwRespDispatcher handler for the gateway's
 * protocol version.
 */
public class HgwManagerImpl implements HgwManager {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Milliseconds each gateway send waits for its answer before it reports "1002".
     */
    private static final int ANSWER_TIMEOUT = 3000;
    /**
     * A ConcurrentHashMap rejects null keys on lookup, which is why send checks gwId for null
     * before calling get.
     */
    private final Map<String, HgwBean> gateways = new ConcurrentHashMap<>();
    /**
     * Copy-on-write lets a listener add or remove listeners while addHgw iterates, without a
     * concurrent-modification error.
     */
    private final List<HgwListListener> listListeners = new CopyOnWriteArrayList<>();
    private HgwStatusListener statusListener;

    /** Sends one frame and waits up to timeoutMs for its answer (none is awaited for 0); null without one. */
    public static JSONObject exchange(InetSocketAddress to, JSONObject frame, int timeoutMs) throws IOException {
        try (DatagramSocket socket = new DatagramSocket()) {
            // Allows the target to be a broadcast address as well as a single gateway.
            socket.setBroadcast(true);
            byte[] data = frame.toJSONString().getBytes(StandardCharsets.UTF_8);
            socket.send(new DatagramPacket(data, data.length, to));
            // Returning here matters: a socket timeout of 0 would mean waiting forever for an
            // answer.
            if (timeoutMs == 0) {
                return null;
            }
            socket.setSoTimeout(timeoutMs);
            // A datagram longer than 4096 bytes is cut to fit the buffer, and the cut text is what
            // gets parsed.
            DatagramPacket answer = new DatagramPacket(new byte[4096], 4096);
            socket.receive(answer);
            JSONObject reply = JSON.parseObject(new String(answer.getData(), 0, answer.getLength(), StandardCharsets.UTF_8));
            // The sender's address and port are added to the reply, so the answer shows where it
            // came from even after a broadcast.
            reply.put("ip", answer.getAddress().getHostAddress());
            reply.put("port", answer.getPort());
            return reply;
        } catch (SocketTimeoutException e) {
            return null;
        }
    }

    /** Sends one frame off the main thread; the callback hears on the main thread how its answer reads. */
    static void exchange(final InetSocketAddress to, final JSONObject frame, final int timeoutMs, final IResultCallback callback) {
        // No gateway is known on this path, so the dispatcher's Answer carries a null gateway.
        exchange(null, to, frame, timeoutMs, callback);
    }

    private static void exchange(final HgwBean gateway, final InetSocketAddress to, final JSONObject frame, final int timeoutMs,
                                 final IResultCallback callback) {
        TuyaExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                JSONObject reply;
                try {
                    reply = exchange(to, frame, timeoutMs);
                } catch (IOException e) {
                    answer(callback, "1001", String.valueOf(e.getMessage()));
                    return;
                }
                // Order matters: with a timeout of 0 the null reply means nothing was awaited, so
                // it counts as success rather than "1002".
                if (timeoutMs == 0) {
                    answer(callback, null, null);
                } else if (reply == null) {
                    answer(callback, "1002", "no answer");
                } else {
                    new HgwRespDispatcher(new Answer(gateway, reply)).handle(new RespCallback() {
                        @Override
                        public void onSuccess() {
                            answer(callback, null, null);
                        }

                        @Override
                        public void onError(String code, String error) {
                            answer(callback, code, error);
                        }
                    });
                }
            }
        });
    }

    /**
     * Every outcome is posted to the main looper, even outcomes known before any network work; a
     * null code stands for success, and a null callback drops the outcome.
     */
    private static void answer(final IResultCallback callback, final String code, final String error) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (code == null) {
                    callback.onSuccess();
                } else {
                    callback.onError(code, error);
                }
            }
        });
    }

    private static class Answer implements HgwInfoProvider {
        private final HgwBean gateway;
        private final JSONObject reply;

        Answer(HgwBean gateway, JSONObject reply) {
            this.gateway = gateway;
            this.reply = reply;
        }

        @Override
        public HgwBean getGateway() {
            return gateway;
        }

        @Override
        public JSONObject getResponse() {
            return reply;
        }
    }

    private void send(String gwId, JSONObject frame, IResultCallback callback) {
        HgwBean gateway = gwId == null ? null : gateways.get(gwId);
        // An unknown or null id fails with "1001" without touching the network.
        if (gateway == null) {
            answer(callback, "1001", "unknown gateway " + gwId);
            return;
        }
        // The caller's frame is changed in place to carry the id it is sent to.
        frame.put("gwId", gwId);
        exchange(gateway, new InetSocketAddress(gateway.getIp(), gateway.getPort()), frame, ANSWER_TIMEOUT, callback);
    }

    @Override
    public void init(Context context) {
        gateways.clear();
    }

    @Override
    public void addHgw(HgwBean hgwBean) {
        gateways.put(hgwBean.getGwId(), hgwBean);
        if (statusListener != null) {
            statusListener.onStatusChanged(hgwBean, true);
        }
        // Each listener receives its own copy of the gateway list, built for each call.
        for (HgwListListener listener : listListeners) {
            listener.onHgwListLoaded(getAllHgw());
        }
    }

    @Override
    public void setRawDataListener(RawDataListener listener) {
        // No raw data reaches the app from the LAN gateways here.
    }

    @Override
    public void addHgwListListener(HgwListListener listener) {
        listListeners.add(listener);
    }

    @Override
    public void setKeyValueStore(KeyValueStore keyValueStore) {
        // The gateways are kept in memory for the process.
    }

    @Override
    public void setHgwStatusListener(HgwStatusListener hgwStatusListener) {
        statusListener = hgwStatusListener;
    }

    @Override
    public void sendMessage(MessageBean messageBean, IResultCallback callback) {
        JSONObject frame = new JSONObject();
        frame.put("cmd", messageBean.getAction());
        frame.put("type", messageBean.getType());
        frame.put("data", messageBean.getPayload());
        send(messageBean.getTag(), frame, callback);
    }

    @Override
    public void sendSimpleMessage(ConfigRequest request, IResultCallback callback) {
        JSONObject frame = new JSONObject();
        frame.put("cmd", "config");
        frame.put("type", request.getType());
        frame.put("data", request.getData());
        // The request's token is the key looked up among the gateway ids.
        send(request.getToken(), frame, callback);
    }

    @Override
    public void disconnect(String gwId) {
        HgwBean gateway = gateways.remove(gwId);
        if (gateway != null && statusListener != null) {
            statusListener.onStatusChanged(gateway, false);
        }
    }

    @Override
    public void sendRawData(String gwId, int dpid, byte[] data, IResultCallback callback) {
        JSONObject frame = new JSONObject();
        frame.put("cmd", "raw");
        frame.put("dpid", dpid);
        // The bytes travel as a hex string inside the JSON frame.
        frame.put("data", HexUtil.bytesToHexString(data));
        send(gwId, frame, callback);
    }

    @Override
    public void updateHgw(String gwId, HgwBean hgwBean) {
        // Replaces the entry without telling any listener, unlike addHgw.
        gateways.put(gwId, hgwBean);
    }

    @Override
    public HgwBean getHgw(String gwId) {
        return gateways.get(gwId);
    }

    @Override
    public void release(Context context) {
        gateways.clear();
        listListeners.clear();
    }

    @Override
    public void removeHgwListListener(HgwListListener listener) {
        listListeners.remove(listener);
    }

    @Override
    public List<HgwBean> getAllHgw() {
        // Returns a copy, so callers can change the list without changing the map.
        return new ArrayList<>(gateways.values());
    }

    @Override
    public void removeHgw(String gwId) {
        gateways.remove(gwId);
    }
}
