/*
 * Part of the home SDK stand-in: a device handle. publishDps sends the dps through the cloud to the device
 * (an offline device refuses); the device's report of the changed dps then reaches the cache, the
 * registered listeners and the event bus.
 */
package com.tuya.smart.home.sdk;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.WifiSignalListener;

class TuyaDevice implements ITuyaDevice {
    private final String devId;
    private IDevListener listener;

    TuyaDevice(String devId) {
        this.devId = devId;
    }

    @Override
    public void publishDps(String dps, final IResultCallback callback) {
        HomeCloud.API.call("tuya.m.device.dp.publish", JSONObject.class, new HomeCloud.Answer<JSONObject>() {
            public void on(JSONObject report) {
                if (callback != null) {
                    callback.onSuccess();
                }
                TuyaHomeSdk.getDataInstance().onDpUpdate(devId, report);
            }
        }, new HomeCloud.Failure() {
            public void on(String code, String error) {
                if (callback != null) {
                    callback.onError(code, error);
                }
            }
        }, "devId", devId, "dps", JSONObject.parseObject(dps));
    }

    @Override
    public void renameDevice(String name, IResultCallback callback) {
        HomeCloud.API.call("tuya.m.device.rename", Boolean.class, result -> callback.onSuccess(), callback::onError,
                "devId", devId, "name", name);
    }

    @Override
    public void getDp(String dpId, final IResultCallback callback) {
        HomeCloud.API.call("tuya.m.device.dp.get", JSONObject.class, new HomeCloud.Answer<JSONObject>() {
            public void on(JSONObject report) {
                callback.onSuccess();
                TuyaHomeSdk.getDataInstance().onDpUpdate(devId, report);
            }
        }, callback::onError, "devId", devId, "dpId", dpId);
    }

    @Override
    public void requestWifiSignal(final WifiSignalListener listener) {
        HomeCloud.API.call("tuya.m.device.wifi.signal", String.class, listener::onSignalValueFind, listener::onError,
                "devId", devId);
    }

    @Override
    public void registerDevListener(IDevListener listener) {
        unRegisterDevListener();
        this.listener = listener;
        TuyaHomeSdk.getDataInstance().addListener(devId, listener);
    }

    @Override
    public void unRegisterDevListener() {
        if (listener != null) {
            TuyaHomeSdk.getDataInstance().removeListener(devId, listener);
            listener = null;
        }
    }

    @Override
    public void onDestroy() {
        unRegisterDevListener();
    }
}
