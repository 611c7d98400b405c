/*
 * Exposes one shared instance that forwards each SigMeshOperations call, plus mesh id and name
 * lookups, to a single SigMeshClient it owns. INSTANCE is created once at class load and client is
 * final, so scan, add and release calls from every caller of getInstance act on the same client.
 */
package com.tuya.smart.common;

import com.tuya.sdk.sigmesh.bean.TuyaSigMeshBean;
import com.tuya.smart.android.blemesh.bean.MeshClientStatusEnum;
import com.tuya.smart.sdk.bean.SigMeshBean;

public final class SigMeshFacade implements SigMeshOperations {

    /**
     * Private so that getInstance is the only way to obtain the facade.
     */
    private SigMeshFacade() {}

    private static final SigMeshFacade INSTANCE = new SigMeshFacade();
    private final SigMeshClient client = new SigMeshClient();

    static SigMeshFacade getInstance() {
        return INSTANCE;
    }

    @Override
    public void addDevice(SigMeshBean bean, SigMeshCallback callback) {
        client.addDevice(bean, callback);
    }

    @Override
    public void addDeviceWithTimeout(SigMeshBean bean, long timeout, SigMeshCallback callback) {
        client.addDeviceWithTimeout(bean, timeout, callback);
    }

    @Override
    public void release() {
        client.release();
    }

    @Override
    public void startScan() {
        client.startScan();
    }

    @Override
    public void stopScan() {
        client.stopScan();
    }

    @Override
    public MeshClientStatusEnum getClientStatus() {
        return client.getClientStatus();
    }

    public String getMeshId() {
        return client.getMeshId();
    }

    public String getMeshName() {
        return client.getMeshName();
    }

    /**
     * Results of addDevice and addDeviceWithTimeout; the facade never calls it itself and only
     * hands it to the client.
     */
    public interface SigMeshCallback {
        void onSuccess(TuyaSigMeshBean bean);
        void onFailure(String errorCode, String errorMessage);
    }
}
