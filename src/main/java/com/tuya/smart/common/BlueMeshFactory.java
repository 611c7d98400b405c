/*
 * One interface for making and getting the mesh module's objects. It covers per-device and
 * per-group handles in plain-mesh and SIG-mesh forms, the shared managers, clients and status
 * listener, the config object, and OTA objects built from a builder. The create methods take a
 * device id, a numeric group id, or a category, code and name.
 */
package com.tuya.smart.common;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshClient;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshConfig;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshGroup;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshOta;
import com.tuya.smart.android.blemesh.api.ITuyaSigMeshClient;
import com.tuya.smart.android.blemesh.builder.TuyaBlueMeshOtaBuilder;
import com.tuya.smart.sdk.api.bluemesh.IBlueMeshManager;
import com.tuya.smart.sdk.api.bluemesh.IMeshStatusListener;
import com.tuya.smart.sdk.api.bluemesh.ISigMeshManager;

/** The mesh module's objects: devices, groups, clients, config and OTA (the mesh manager of MeshManagerFacade). */
public interface BlueMeshFactory {
    ITuyaBlueMeshDevice createDevice(String devId);

    ITuyaBlueMeshDevice createSigMeshDevice(String devId);

    ITuyaBlueMeshGroup createGroup(long groupId);

    ITuyaBlueMeshGroup createSigMeshGroup(long groupId);

    /**
     * Unlike the other group methods, this one takes no numeric id, only a category, code and
     * name.
     */
    ITuyaBlueMeshGroup createNamedGroup(String category, String code, String name);

    IBlueMeshManager getBlueMeshManager();

    ISigMeshManager getSigMeshManager();

    /**
     * Takes no arguments and returns nothing.
     */
    void destroy();

    IMeshStatusListener getMeshStatusListener();

    ITuyaBlueMeshClient getBlueMeshClient();

    ITuyaSigMeshClient getSigMeshClient();

    ITuyaBlueMeshConfig getBlueMeshConfig();

    /**
     * The OTA is made from a TuyaBlueMeshOtaBuilder rather than from an id.
     */
    ITuyaBlueMeshOta createOta(TuyaBlueMeshOtaBuilder builder);
}
