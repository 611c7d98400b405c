/*
 * Returns the SIG client object held in TuyaBlueMeshClient.SIG, which is read once when the class
 * loads.
 */
package com.tuya.smart.common;

import com.tuya.smart.android.blemesh.api.ITuyaSigMeshClient;
import com.tuya.smart.home.sdk.TuyaBlueMeshClient;

/** The shared ITuyaSigMeshClient. */
public class SigMeshClientHolder {
    private static final ITuyaSigMeshClient INSTANCE = TuyaBlueMeshClient.SIG;

    public static ITuyaSigMeshClient getInstance() {
        return INSTANCE;
    }
}
