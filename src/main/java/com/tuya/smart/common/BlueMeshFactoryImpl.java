/*
 * Builds the Bluetooth mesh objects the SDK exposes, either as standard mesh or as SIG mesh
 * variants. Devices, groups, configs and OTA updaters are newly constructed on every call, while
 * managers, the status listener and the clients are fetched from holder classes instead. Teardown
 * goes through the same holder that supplies the standard mesh manager.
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

public class BlueMeshFactoryImpl implements BlueMeshFactory {
    @Override
    public ITuyaBlueMeshDevice createDevice(String devId) {
        return new BlueMeshDeviceImpl(devId);
    }

    @Override
    public ITuyaBlueMeshDevice createSigMeshDevice(String devId) {
        // Returns the same interface as createDevice, so callers must pick the SIG variant
        // themselves; the ID string is passed through unchecked.
        return new SigMeshDeviceImpl(devId);
    }

    @Override
    public ITuyaBlueMeshGroup createGroup(long groupId) {
        return new BlueMeshGroupImpl(groupId);
    }

    @Override
    public ITuyaBlueMeshGroup createSigMeshGroup(long groupId) {
        return new SigMeshGroupImpl(groupId);
    }

    @Override
    public ITuyaBlueMeshGroup createNamedGroup(String category, String code, String name) {
        // Unlike the other group factories, this one takes no numeric ID, only the three strings.
        return new NamedBlueMeshGroupImpl(category, code, name);
    }

    @Override
    public IBlueMeshManager getBlueMeshManager() {
        return BlueMeshManagerHolder.getInstance();
    }

    @Override
    public ISigMeshManager getSigMeshManager() {
        return SigMeshManagerHolder.getInstance();
    }

    @Override
    public void destroy() {
        // Only the standard mesh manager is told to tear down; the SIG mesh manager and the
        // clients are not touched here.
        BlueMeshManagerHolder.getInstance().onDestroy();
    }

    @Override
    public IMeshStatusListener getMeshStatusListener() {
        return MeshStatusListenerHolder.getInstance();
    }

    @Override
    public ITuyaBlueMeshClient getBlueMeshClient() {
        return BlueMeshClientHolder.getInstance();
    }

    @Override
    public ITuyaSigMeshClient getSigMeshClient() {
        return SigMeshClientHolder.getInstance();
    }

    @Override
    public ITuyaBlueMeshConfig getBlueMeshConfig() {
        // A fresh config object is built on each call, so settings held in one instance are not
        // seen by the next.
        return new BlueMeshConfigImpl();
    }

    @Override
    public ITuyaBlueMeshOta createOta(TuyaBlueMeshOtaBuilder builder) {
        return new BlueMeshOtaImpl(builder);
    }
}
