package com.tuya.smart.common;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshOta;
import com.tuya.smart.android.blemesh.builder.TuyaBlueMeshOtaBuilder;

/** A mesh firmware upgrade (no member of it is called here). */
public class BlueMeshOtaImpl implements ITuyaBlueMeshOta {
    /**
     * builder is not kept.
     */
    public BlueMeshOtaImpl(TuyaBlueMeshOtaBuilder builder) {
    }
}
