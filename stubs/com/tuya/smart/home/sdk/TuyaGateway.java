/*
 * Part of the home SDK stand-in: a gateway handle (TuyaHomeSdk.newGatewayInstance). Its sub-devices
 * come from the cloud; the sub-device listeners hear each sub-device that joined or left since the
 * last list it loaded (the real SDK hears it pushed from the cloud).
 */
package com.tuya.smart.home.sdk;

import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.sdk.api.ISubDevListener;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the listeners and the last loaded sub-device ids per gateway id in static maps, so all
 * handles for one gateway share them; the first load only records ids, while later loads of {a,b}
 * then {b,c} give each listener onSubDevAdded(c) and onSubDevRemoved(a), after the callback.
 */
public class TuyaGateway {
    private static final Map<String, List<ISubDevListener>> LISTENERS = new ConcurrentHashMap<>();
    private static final Map<String, Set<String>> KNOWN = new ConcurrentHashMap<>();
    private final String gwId;

    TuyaGateway(String gwId) {
        this.gwId = gwId;
    }

    public void getSubDevList(final ITuyaDataCallback<List<DeviceBean>> callback) {
        HomeCloud.API.call("tuya.m.device.sub.list", JSONArray.class, result -> {
            List<DeviceBean> devices = result.toJavaList(DeviceBean.class);
            Set<String> ids = new HashSet<>();
            for (DeviceBean device : devices) {
                ids.add(device.getDevId());
            }
            Set<String> known = KNOWN.put(gwId, ids);
            callback.onSuccess(devices);
            if (known != null && LISTENERS.containsKey(gwId)) {
                for (ISubDevListener listener : LISTENERS.get(gwId)) {
                    for (String id : ids) {
                        if (!known.contains(id)) {
                            listener.onSubDevAdded(id);
                        }
                    }
                    for (String id : known) {
                        if (!ids.contains(id)) {
                            listener.onSubDevRemoved(id);
                        }
                    }
                }
            }
        }, callback::onError, "meshId", gwId);
    }

    public void registerSubDevListener(ISubDevListener listener) {
        if (!LISTENERS.containsKey(gwId)) {
            LISTENERS.put(gwId, new CopyOnWriteArrayList<ISubDevListener>());
        }
        LISTENERS.get(gwId).add(listener);
    }

    public void unRegisterSubDevListener(ISubDevListener listener) {
        if (LISTENERS.containsKey(gwId)) {
            LISTENERS.get(gwId).remove(listener);
        }
    }
}
