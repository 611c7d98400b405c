package com.tuya.smart.common;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshGroup;

/** A mesh group (no member of it is called here). */
public class BlueMeshGroupImpl implements ITuyaBlueMeshGroup {
    /**
     * groupId is not kept.
     */
    public BlueMeshGroupImpl(long groupId) {
    }
}
