/*
 * Drives AP-mode device activation. start hands the optional payload and the active token to
 * ApDeviceSearcher, and each device id the searcher reports while running is sent that token
 * through UdpTokenSender. Results arrive as Handler messages on the constructing thread's looper,
 * and handleMessage turns them into listener callbacks and delayed resends. The search callback
 * and handleMessage share the volatile running flag, so cancel or onDestroy makes both stop
 * acting. setConfigParams must be called before start for the payload to reach the searcher.
 */
package com.tuya.smart.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.LogUtils;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.home.sdk.api.config.IApConnectListener;
import com.tuya.smart.home.sdk.api.config.IConfig;
import com.tuya.smart.interior.config.bean.ActiveTokenBean;

import java.util.ArrayList;

public class ApConfig implements Handler.Callback, IConfig {
    public static final String LOG_TAG = "ApConfigUDP";
    /**
     * Message code for a token resend; one is queued 2000 ms after each message of code 6.
     */
    private static final int MSG_RETRY = 3;
    private SafeHandler handler;

    /**
     * Read by the search callback and by handleMessage; volatile so a change made on one thread is
     * seen on another.
     */
    private volatile boolean running = false;

    private IApConnectListener connectListener;

    private ApConnectConfigBuilder config;

    private ApDeviceSearcher discoverer;

    private UdpTokenSender udpSender;

    private ActiveTokenBean activeToken;

    private ConfigPayload configParams;

    /**
     * Last device id reported by the searcher; the retry path resends the token to this id, and it
     * stays null until a device is found.
     */
    private String devId;

    public ApConfig(ApConnectConfigBuilder builder) {
        activeToken = new ActiveTokenBean(builder.getToken());
        config = builder;
        connectListener = config.getConnectListener();
        // Bound to the current thread's looper, so the constructor must run on a thread that has
        // one; the same handler is given to UdpTokenSender.
        handler = new SafeHandler(Looper.myLooper(), this);
        udpSender = new UdpTokenSender(TuyaSmartNetWork.getAppContext(), handler);
        discoverer = new ApDeviceSearcher(config);
        discoverer.setOnDeviceFoundListener(new ApSearchCallbacks.OnDeviceFoundListener() {
            @Override
            public void onDeviceFound(String id) {
                if (!running) {
                    //未运行时忽略发现的设备
                    return;
                }
                // Remembered so a later MSG_RETRY can resend to the same device; the token is sent
                // as a one-element list.
                devId = id;
                ArrayList<String> list = new ArrayList<String>();
                list.add(devId);
                udpSender.sendToken(list, activeToken.getToken());
            }
        });
    }

    public void setConfigParams(ConfigPayload payload) {
        this.configParams = payload;
    }

    @Override
    public void start() {
        if (configParams != null) {
            // Writes into the payload's own map, so the caller's params map now carries type
            // wifi_config_ap_3; without a payload the searcher is given none.
            configParams.getParams().put("type", "wifi_config_ap_3");
            discoverer.setConfigPayload(configParams);
        }
        // Set before the searcher starts so that a device found right away is not dropped by the
        // running check.
        running = true;
        discoverer.setActiveToken(activeToken);
        discoverer.start();
    }

    @Override
    public void cancel() {
        // Only clears the flag: found devices and due retries are ignored afterwards, while the
        // searcher and sender keep their state until onDestroy.
        running = false;
    }

    @Override
    public boolean handleMessage(Message msg) {
        String logServerGroup = "wifi_config_ap";
        switch (msg.what) {
            case MSG_RETRY:
                // A retry that is still queued after cancel does nothing.
                if (running) {
                    ArrayList<String> list = new ArrayList<String>();
                    list.add(devId);
                    udpSender.sendToken(list, activeToken.getToken());
                }
                break;
            case 7:
                L.d(LOG_TAG, "gateway bind success...");
                LogUtils.logServer(logServerGroup, TrackParams.create("bind_device", config.getToken()));
                // Message 7 carries a Result whose object is the list of bound ids; only the first
                // id is reported, and an empty list becomes error 1003.
                ArrayList<String> gwIds = (ArrayList<String>) ((Result) msg.obj).getObj();
                if (gwIds.size() > 0) {
                    if (connectListener != null) {
                        connectListener.onDeviceConnect(gwIds.get(0));
                    }
                } else if (connectListener != null) {
                    connectListener.onActiveError("1003", "");
                }
                break;
            // Message 6 reports error 1002 and then queues one resend: a code 6 at time t leads to
            // a token resend at t plus 2000 ms if still running.
            case 6:
                if (connectListener != null) {
                    connectListener.onActiveError("1002", "");
                }
                handler.sendEmptyMessageDelayed(MSG_RETRY, 2000);
                break;
            default:
                break;
        }
        // Every message counts as handled, including unknown codes.
        return true;
    }

    @Override
    public void onDestroy() {
        // Cleared first so no callback acts while the handler, sender and searcher are torn down.
        running = false;
        if (handler != null) {
            handler.destroy();
        }
        udpSender.onDestroy();
        discoverer.onDestroy();
    }
}
