package com.tuya.smart.common;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshGroup;

/** A mesh SIG-mesh group (no member of it is called here). */
public class SigMeshGroupImpl implements ITuyaBlueMeshGroup {
    /**
     * groupId is not stored, so the instance keeps no state.
     */
    public SigMeshGroupImpl(long groupId) {
    }
}
