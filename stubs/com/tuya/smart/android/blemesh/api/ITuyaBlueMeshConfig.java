/* Stand-in for the vendor mesh SDK's mesh config API: adding a found node to a mesh and its home. */
package com.tuya.smart.android.blemesh.api;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.SigMeshBean;

public interface ITuyaBlueMeshConfig {
    /** Adds the first unprovisioned SIG-mesh node found to the mesh; answers the home's new device. */
    void addSigMeshDevice(SigMeshBean mesh, ITuyaResultCallback<DeviceBean> callback);
}
