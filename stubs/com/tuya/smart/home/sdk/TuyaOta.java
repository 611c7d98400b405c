/*
 * Part of the home SDK stand-in: a device's firmware upgrade. getOtaInfo asks the cloud for the device's
 * firmware modules. startOta has the cloud send the newer firmware to the device; the device stand-in
 * then reports its progress (STEP percent every STEP_MS) and, installed, reports its new version to the
 * cloud, which the listener hears as a success (or the cloud's refusal as a failure).
 */
package com.tuya.smart.home.sdk;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.sdk.api.IGetOtaInfoCallback;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.api.ITuyaOta;

class TuyaOta implements ITuyaOta {
    static final int STEP = 20;
    static final long STEP_MS = 200;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String devId;
    private IOtaListener listener;

    TuyaOta(String devId) {
        this.devId = devId;
    }

    @Override
    public void getOtaInfo(final IGetOtaInfoCallback callback) {
        HomeCloud.API.call("tuya.m.device.upgrade.info", JSONArray.class, new HomeCloud.Answer<JSONArray>() {
            public void on(JSONArray modules) {
                callback.onSuccess(modules.toJavaList(UpgradeInfoBean.class));
            }
        }, new HomeCloud.Failure() {
            public void on(String code, String error) {
                callback.onFailure(code, error);
            }
        }, "devId", devId);
    }

    @Override
    public void setOtaListener(IOtaListener listener) {
        this.listener = listener;
    }

    @Override
    public void startOta() {
        HomeCloud.API.call("tuya.m.device.upgrade.confirm", JSONArray.class, new HomeCloud.Answer<JSONArray>() {
            public void on(JSONArray modules) {
                upgrade(modules, 0, 0);
            }
        }, new HomeCloud.Failure() {
            public void on(String code, String error) {
                if (listener != null) {
                    listener.onFailure(0, code, error);
                }
            }
        }, "devId", devId);
    }

    /** The device takes module i's firmware step by step, installs it, reports its version, then takes the next. */
    private void upgrade(final JSONArray modules, final int i, final int progress) {
        if (i >= modules.size() || listener == null) {
            return;
        }
        final JSONObject module = modules.getJSONObject(i);
        final int type = module.getIntValue("type");
        if (progress <= 100) {
            listener.onProgress(type, progress);
            handler.postDelayed(new Runnable() {
                public void run() {
                    upgrade(modules, i, progress + STEP);
                }
            }, STEP_MS);
            return;
        }
        HomeCloud.API.call("tuya.m.device.upgrade.report", Boolean.class, new HomeCloud.Answer<Boolean>() {
            public void on(Boolean done) {
                if (listener != null) {
                    listener.onSuccess(type);
                    upgrade(modules, i + 1, 0);
                }
            }
        }, new HomeCloud.Failure() {
            public void on(String code, String error) {
                if (listener != null) {
                    listener.onFailure(type, code, error);
                }
            }
        }, "devId", devId, "type", type, "version", module.getString("version"));
    }

    @Override
    public void onDestroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
