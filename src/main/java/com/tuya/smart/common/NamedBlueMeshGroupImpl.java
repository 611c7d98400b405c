package com.tuya.smart.common;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshGroup;

/** A mesh group made by name (no member of it is called here). */
public class NamedBlueMeshGroupImpl implements ITuyaBlueMeshGroup {
    /**
     * The arguments are not stored, so the instance keeps no state.
     */
    public NamedBlueMeshGroupImpl(String category, String code, String name) {
    }
}
