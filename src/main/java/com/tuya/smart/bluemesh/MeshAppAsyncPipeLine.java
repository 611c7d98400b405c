package com.tuya.smart.bluemesh;

import com.tuya.smart.android.common.utils.L;

import unnamed.MeshGlobalManager;
import unnamed.PipeLine;

/**
 * Refreshes the mesh family service when this startup stage runs, and has the home's mesh kept connected:
 * the family observers and the activity callbacks.
 */
public class MeshAppAsyncPipeLine extends PipeLine {
    @Override
    public void run() {
        L.e("MeshAppAsyncPipeLine", "init MeshGlobalManager");
        MeshGlobalManager.getInstance().refreshFamilyService();
        MeshGlobalManager.getInstance().registerObservers();
        MeshGlobalManager.getInstance().registerActivityCallbacks();
    }
}
