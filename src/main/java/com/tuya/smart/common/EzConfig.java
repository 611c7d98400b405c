/*
 * Drives a pairing run from a ConfigBuilder on the main looper. start posts a tick that
 * reschedules itself; each tick sends the EZ request through DeviceConfigHelper when an SSID is
 * set, then polls the cloud for devices bound to the token. Each device id is reported once per
 * EzConfig, as a find followed by an activation. cancel stops the ticks and reports the end only
 * if the run was going, while onDestroy also releases the network business without telling the
 * listener.
 */
package com.tuya.smart.common;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.api.config.IConfig;
import com.tuya.smart.home.sdk.api.config.IConnectListener;
import com.tuya.smart.interior.config.bean.ConfigDevResp;
import com.tuya.smart.interior.device.bean.GwDevResp;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.BleBusiness;

/**
 * The run of a ConfigBuilder: with a Wi-Fi it broadcasts the EZ request (every 5 s), and every
 * second it asks the cloud which devices came up with the token ("tuya.m.device.list.token"); each
 * new one is reported, until the run is cancelled.
 */
public class EzConfig implements IConfig {
    private static final String TAG = "EzConfig";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final BleBusiness business = new BleBusiness();
    private final ConfigBuilder config;
    private final IConnectListener listener;
    /**
     * Checked by each tick and by each cloud answer, so answers that arrive after cancel or
     * onDestroy report nothing.
     */
    private boolean running;
    /**
     * Counts only the ticks that had an SSID, because the null check short-circuits before the
     * increment.
     */
    private int round;
    /**
     * Device ids already reported; start does not clear it, so a restarted run does not report
     * them again.
     */
    private final Set<String> reported = new HashSet<>();

    public EzConfig(ConfigBuilder config) {
        this.config = config;
        this.listener = config.getListener();
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            // Ticks are 1 s apart, so rounds 0, 5, 10 and so on send the request: once every 5 s,
            // starting with the first tick.
            if (config.getSsid() != null && round++ % 5 == 0) {
                JSONObject data = new JSONObject();
                data.put("token", config.getToken());
                String token = config.getToken();
                DeviceConfigHelper.startConfigWithJson(token, config.getSsid(), config.getPassword(), data,
                        new ConfigOptions("ez", token.substring(Math.max(0, token.length() - 4))), new IResultCallback() {
                            @Override
                            public void onError(String code, String error) {
                                listener.onWifiError(error);
                            }

                            @Override
                            public void onSuccess() {
                                L.d(TAG, "EZ request sent");
                            }
                        });
            }
            queryDevices();
            // Reposting here keeps the loop going; cancel and onDestroy remove the pending tick.
            handler.postDelayed(this, 1000);
        }
    };

    private void queryDevices() {
        business.listDevicesByToken(config.getToken(), new Business.ResultListener<ConfigDevResp>() {
            @Override
            public void onFailure(BusinessResponse response, ConfigDevResp result, String apiName) {
                L.e(TAG, response.getErrorCode() + " " + response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, ConfigDevResp result, String apiName) {
                List<GwDevResp> devices = result.getSuccessDevices();
                for (int i = 0; devices != null && i < devices.size(); i++) {
                    GwDevResp found = devices.get(i);
                    // add returns false for an id seen before, which filters out the repeats that
                    // every one-second poll returns.
                    if (running && reported.add(found.getId())) {
                        DeviceBean device = new DeviceBean();
                        device.setDevId(found.getId());
                        device.setName(found.getName());
                        listener.onDeviceFind(device.getDevId());
                        listener.onActiveSuccess(device);
                    }
                }
            }
        });
    }

    @Override
    public void start() {
        running = true;
        round = 0;
        listener.onConfigStart();
        handler.post(tick);
    }

    @Override
    public void cancel() {
        if (running) {
            running = false;
            handler.removeCallbacks(tick);
            listener.onConfigEnd();
        }
    }

    @Override
    public void onDestroy() {
        running = false;
        handler.removeCallbacks(tick);
        business.onDestroy();
    }
}
