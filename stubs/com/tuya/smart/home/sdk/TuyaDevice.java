/*
 * Part of the home SDK stand-in: a device handle. publishDps sends the dps through the cloud to the device
 * (an offline device refuses); the device's report of the changed dps then reaches the cache, the
 * registered listeners and the event bus. A Bluetooth LE device (protocol "ble") is reached over its BLE
 * link instead: publish and listeners go through the app's TuyaBleDevice, whose removal and rename call
 * back here for the cloud's part. A mesh node is reached through the mesh: publish goes to the mesh device,
 * listeners to the app's MeshClientManager, which hands the mesh's events on.
 */
package com.tuya.smart.home.sdk;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.WifiSignalListener;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.HashSet;
import java.util.Set;

import unnamed.MeshClientManager;
import unnamed.TuyaBleDevice;

class TuyaDevice implements ITuyaDevice {
    private static final Set<String> BLE_CALLS = new HashSet<>();
    private final String devId;
    private IDevListener listener;
    private ITuyaDevice ble;

    /** The device's BLE handle, for a BLE device that is not calling back here. */
    private ITuyaDevice ble() {
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (ble == null && device != null && device.isBluetooth() && !BLE_CALLS.contains(devId)) {
            ble = new TuyaBleDevice(devId);
        }
        return BLE_CALLS.contains(devId) ? null : ble;
    }

    /** The device's bean, for a mesh node (reached through the app's mesh client manager). */
    private DeviceBean mesh() {
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        return device != null && device.getMeshId() != null ? device : null;
    }

    TuyaDevice(String devId) {
        this.devId = devId;
    }

    @Override
    public void publishDps(String dps, final IResultCallback callback) {
        if (mesh() != null) {
            String meshId = mesh().getMeshId();
            (TuyaBlueMeshClient.SIG.serves(meshId) ? TuyaHomeSdk.newSigMeshDeviceInstance(meshId)
                    : TuyaHomeSdk.newBlueMeshDeviceInstance(meshId)).publishDps(mesh().getNodeId(), dps, callback);
            return;
        }
        if (ble() != null) {
            ble.publishDps(dps, callback);
            return;
        }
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
        if (mesh() != null) {
            MeshClientManager.getInstance().addDevListener(devId, listener);
        }
        if (ble() != null) {
            ble.registerDevListener(listener);
        }
        this.listener = listener;
        TuyaHomeSdk.getDataInstance().addListener(devId, listener);
    }

    @Override
    public void unRegisterDevListener() {
        if (ble != null) {
            ble.unRegisterDevListener();
        }
        if (listener != null) {
            MeshClientManager.getInstance().removeDevListener(devId, listener);
            TuyaHomeSdk.getDataInstance().removeListener(devId, listener);
            listener = null;
        }
    }

    @Override
    public void onDestroy() {
        unRegisterDevListener();
        if (ble != null) {
            ble.onDestroy();
        }
    }

    @Override
    public void removeDevice(final IResultCallback callback) {
        if (ble() != null) {
            BLE_CALLS.add(devId);
            try {
                ble.removeDevice(callback);
            } finally {
                BLE_CALLS.remove(devId);
            }
            return;
        }
        HomeCloud.API.call("tuya.m.device.remove", Boolean.class, removed -> {
            TuyaHomeSdk.getDataInstance().removeDevice(devId);
            callback.onSuccess();
        }, callback::onError, "devId", devId);
    }

    @Override
    public void renameDevice(final String name, final IResultCallback callback) {
        HomeCloud.API.call("tuya.m.device.rename", Boolean.class, renamed -> {
            DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            if (device != null) {
                device.setName(name);
            }
            callback.onSuccess();
        }, callback::onError, "devId", devId, "name", name);
    }
}
