/*
 * A search loop runs on TuyaExecutor, sending the JSON frame {cmd: "search", params} through
 * HgwManagerImpl.exchange until an answer carries a gwId. That answer is handled on the main
 * thread: it is stored as an HgwBean, and the builder's SSID and password are sent to the device.
 * If the device refuses, the search starts again; if it accepts, its gwId goes to the listener.
 * The volatile running flag is shared by the loop thread and the main thread, and onDestroy clears
 * it.
 */
package com.tuya.smart.common;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.interior.config.bean.ActiveTokenBean;
import com.tuya.smart.sdk.api.IResultCallback;

import java.io.IOException;
import java.net.InetSocketAddress;

/**
 * Looks for a device in AP mode on the LAN: sends a search frame each second to the LAN broadcast
 * address (the setting "tuya.lan.address", host:port) until a device answers, keeps it with the
 * config service's gateways and sends it the Wi-Fi to join (DeviceConfigHelper.startApConfig).
 */
public class ApDeviceSearcher {
    private static final String TAG = "ApDeviceSearcher";
    private final ApConnectConfigBuilder config;
    /**
     * onAnswer runs on the main thread through this handler, not on the executor thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private ApSearchCallbacks.OnDeviceFoundListener listener;
    private ConfigPayload payload;
    private volatile boolean running;

    public ApDeviceSearcher(ApConnectConfigBuilder config) {
        this.config = config;
    }

    /** The LAN broadcast address, or the setting that points it elsewhere. */
    public static InetSocketAddress broadcastAddress() {
        String address = System.getProperty("tuya.lan.address", "255.255.255.255:6669");
        int colon = address.lastIndexOf(':');
        return new InetSocketAddress(address.substring(0, colon), Integer.parseInt(address.substring(colon + 1)));
    }

    public void setOnDeviceFoundListener(ApSearchCallbacks.OnDeviceFoundListener listener) {
        this.listener = listener;
    }

    public void setConfigPayload(ConfigPayload payload) {
        this.payload = payload;
    }

    public void setActiveToken(ActiveTokenBean activeToken) {
        // The token reaches the device through ApConfig's UdpTokenSender.
    }

    public void start() {
        // Set before the task is submitted, so the loop's first check sees it. Calling start while
        // a loop is still running starts a second loop.
        running = true;
        TuyaExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                while (running) {
                    JSONObject frame = new JSONObject();
                    frame.put("cmd", "search");
                    // A missing payload sends params as null.
                    frame.put("params", payload == null ? null : payload.getParams());
                    try {
                        // The address is read again every round, so a changed setting takes effect
                        // on the next frame.
                        final JSONObject answer = HgwManagerImpl.exchange(broadcastAddress(), frame, 1000);
                        // An empty answer, or one without gwId, makes the loop send again at once.
                        // Only an IOException adds the one-second pause.
                        if (answer != null && answer.getString("gwId") != null) {
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    onAnswer(answer);
                                }
                            });
                            // Ends this loop, so one start() yields at most one handled answer.
                            return;
                        }
                    } catch (IOException e) {
                        L.e(TAG, "search: " + e);
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException stop) {
                            // An interrupt ends the loop but leaves running set to true.
                            return;
                        }
                    }
                }
            }
        });
    }

    private void onAnswer(JSONObject answer) {
        // onDestroy may have run between the post and this call, so a late answer is dropped.
        if (!running) {
            return;
        }
        final HgwBean device = new HgwBean();
        device.setGwId(answer.getString("gwId"));
        device.setIp(answer.getString("ip"));
        device.setPort(answer.getIntValue("port"));
        device.setVersion(answer.getString("version"));
        // The device is stored with the config service's gateways before the Wi-Fi is sent to it.
        ServiceLocator.getService(ConfigService.class).getManager().addHgw(device);
        DeviceConfigHelper.startApConfig(device.getGwId(), config.getSsid(), config.getPassword(), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                L.e(TAG, "AP config refused: " + code + " " + error);
                // A refusal restarts the whole search, but only while not destroyed.
                if (running) {
                    start();
                }
            }

            @Override
            public void onSuccess() {
                // The gwId is reported only on success, while running, and when a listener is set.
                if (running && listener != null) {
                    listener.onDeviceFound(device.getGwId());
                }
            }
        });
    }

    public void onDestroy() {
        // The loop sees this only at its next check, so an exchange in progress finishes first.
        running = false;
    }
}
