/*
 * Returns one ISigMeshManager, an anonymous instance that overrides nothing and is made once at
 * class load.
 */
package com.tuya.smart.common;

import com.tuya.smart.sdk.api.bluemesh.ISigMeshManager;

/** The shared ISigMeshManager. */
public class SigMeshManagerHolder {
    private static final ISigMeshManager INSTANCE = new ISigMeshManager() {
    };

    public static ISigMeshManager getInstance() {
        return INSTANCE;
    }
}
