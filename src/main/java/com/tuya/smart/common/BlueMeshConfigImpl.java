/*
 * addSigMeshDevice starts a scan, waits SCAN_TIME on the main looper, stops the scan, and then has
 * SigMeshFacade add a device. On success, the resulting bean goes to the SIG-mesh client holder;
 * on failure, the error goes straight to the caller's callback.
 */
package com.tuya.smart.common;

import android.os.Handler;
import android.os.Looper;

import com.tuya.sdk.sigmesh.bean.TuyaSigMeshBean;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshConfig;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.SigMeshBean;

/**
 * A mesh config: scans for unprovisioned SIG-mesh nodes for a moment, adds the first found to the mesh
 * (SigMeshFacade), then registers it in the mesh's home through the SIG-mesh client.
 */
public class BlueMeshConfigImpl implements ITuyaBlueMeshConfig {
    /**
     * The scan window in milliseconds: 2000 gives the facade two seconds to collect nodes before
     * addDevice.
     */
    private static final long SCAN_TIME = 2000;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public BlueMeshConfigImpl() {
    }

    @Override
    public void addSigMeshDevice(final SigMeshBean mesh, final ITuyaResultCallback<DeviceBean> callback) {
        final SigMeshFacade facade = SigMeshFacade.getInstance();
        facade.startScan();
        // Everything after the delay, including stopScan and addDevice, runs on the main thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                facade.stopScan();
                facade.addDevice(mesh, new SigMeshFacade.SigMeshCallback() {
                    @Override
                    public void onSuccess(TuyaSigMeshBean bean) {
                        // The caller's callback is passed on, so the SIG-mesh client delivers the
                        // final DeviceBean or error.
                        SigMeshClientHolder.getInstance().addNode(bean, callback);
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        // Facade failures skip registration and go to the caller unchanged.
                        callback.onError(errorCode, errorMessage);
                    }
                });
            }
        }, SCAN_TIME);
    }
}
