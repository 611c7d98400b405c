package com.tuya.smart.common;

import com.tuya.smart.android.blemesh.bean.MeshClientStatusEnum;
import com.tuya.smart.sdk.bean.SigMeshBean;

/** What the SIG-mesh client does: find unprovisioned nodes and add them to a mesh. */
public interface SigMeshOperations {
    void addDevice(SigMeshBean bean, SigMeshFacade.SigMeshCallback callback);

    /**
     * Like addDevice, but fails with "timeout" after timeout milliseconds unless it has already
     * ended.
     */
    void addDeviceWithTimeout(SigMeshBean bean, long timeout, SigMeshFacade.SigMeshCallback callback);

    void release();

    void startScan();

    void stopScan();

    MeshClientStatusEnum getClientStatus();
}
