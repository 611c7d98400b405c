package com.tuya.smart.common;

import com.tuya.smart.sdk.api.bluemesh.IBlueMeshManager;

/** The shared mesh manager: its destruction stops the mesh client. */
public class BlueMeshManagerHolder {
    private static final IBlueMeshManager INSTANCE = new IBlueMeshManager() {
        @Override
        public void onDestroy() {
            // Destroying this shared manager stops the shared client for every user of it.
            BlueMeshClientHolder.getInstance().stopClient();
        }
    };

    public static IBlueMeshManager getInstance() {
        return INSTANCE;
    }
}
