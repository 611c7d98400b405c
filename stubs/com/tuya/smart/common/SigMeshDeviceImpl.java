/* Stand-in for the vendor mesh SDK's SIG-mesh device: a mesh device over the SIG-mesh client stand-in. */
package com.tuya.smart.common;

import com.tuya.smart.home.sdk.TuyaBlueMeshClient;

public class SigMeshDeviceImpl extends BlueMeshDeviceImpl {
    public SigMeshDeviceImpl(String meshId) {
        super(meshId);
    }

    @Override
    TuyaBlueMeshClient client() {
        return TuyaBlueMeshClient.SIG;
    }
}
