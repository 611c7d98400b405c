/* Stand-in for the vendor mesh SDK's mesh device API: a mesh's nodes, their events and dp publishes. */
package com.tuya.smart.android.blemesh.api;

import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.bluemesh.IMeshDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;

public interface ITuyaBlueMeshDevice {
    DeviceBean getMeshSubDevBeanByNodeId(String nodeId);

    void registerMeshDevListener(IMeshDevListener listener);

    void unRegisterMeshDevListener();

    void publishDps(String nodeId, String dps, IResultCallback callback);

    void queryAllOnLineStatusByLocal(IResultCallback callback);

    void onDestroy();
}
