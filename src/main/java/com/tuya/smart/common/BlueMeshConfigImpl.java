package com.tuya.smart.common;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshConfig;

/** A mesh config (no member of it is called here). */
public class BlueMeshConfigImpl implements ITuyaBlueMeshConfig {
    public BlueMeshConfigImpl() {
    }
}
