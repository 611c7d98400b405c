/*
 * Stand-in for the vendor mesh SDK's mesh device (built by the tree's BlueMeshFactoryImpl): the nodes of
 * one mesh, as the cache holds them, with their events and dp publishes through the mesh client stand-in.
 */
package com.tuya.smart.common;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.home.sdk.TuyaBlueMeshClient;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.bluemesh.IMeshDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;

public class BlueMeshDeviceImpl implements ITuyaBlueMeshDevice {
    private final String meshId;
    private IMeshDevListener listener;

    public BlueMeshDeviceImpl(String meshId) {
        this.meshId = meshId;
    }

    TuyaBlueMeshClient client() {
        return TuyaBlueMeshClient.MESH;
    }

    @Override
    public DeviceBean getMeshSubDevBeanByNodeId(String nodeId) {
        for (DeviceBean device : TuyaHomeSdk.getDataInstance().getMeshDeviceList(meshId)) {
            if (nodeId.equals(device.getNodeId())) {
                return device;
            }
        }
        return null;
    }

    @Override
    public void registerMeshDevListener(IMeshDevListener listener) {
        unRegisterMeshDevListener();
        this.listener = listener;
        client().listen(meshId, listener);
    }

    @Override
    public void unRegisterMeshDevListener() {
        if (listener != null) {
            client().unlisten(meshId, listener);
            listener = null;
        }
    }

    @Override
    public void publishDps(String nodeId, String dps, IResultCallback callback) {
        client().publish(nodeId, dps, callback);
    }

    @Override
    public void queryAllOnLineStatusByLocal(IResultCallback callback) {
        client().report();
        callback.onSuccess();
    }

    @Override
    public void onDestroy() {
        unRegisterMeshDevListener();
    }
}
