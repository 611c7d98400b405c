package com.tuya.smart.mesh;

import android.app.Activity;

/**
 * The mesh module's service, found in the service registry by this class's name.
 */
public abstract class BlueMeshService {
    public abstract IBlueMeshViewManager getBlueMeshViewManager(Activity activity);

    /**
     * Neither search call returns a result or takes a callback.
     */
    public abstract void stopMeshSearch();

    public abstract void startMeshSearch();

    /** A mesh device's advert (the bundle's key_scan_* values) as a ScanDeviceBean JSON, else null. */
    public abstract String scanFiler(android.os.Bundle bundle);
}
