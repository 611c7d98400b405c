/* Stand-in for the vendor mesh SDK's SIG-mesh client API: the mesh client's calls for a SIG mesh. */
package com.tuya.smart.android.blemesh.api;

import com.tuya.sdk.sigmesh.bean.TuyaSigMeshBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

public interface ITuyaSigMeshClient extends ITuyaBlueMeshClient {
    /** Registers a node just added to the mesh as a device of the mesh's home. */
    void addNode(TuyaSigMeshBean node, ITuyaResultCallback<DeviceBean> callback);
}
