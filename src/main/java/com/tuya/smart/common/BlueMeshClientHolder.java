/*
 * Hands out the one ITuyaBlueMeshClient, taken from TuyaBlueMeshClient.MESH when the class loads,
 * so every getInstance caller shares that client.
 */
package com.tuya.smart.common;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshClient;
import com.tuya.smart.home.sdk.TuyaBlueMeshClient;

/** The shared ITuyaBlueMeshClient. */
public class BlueMeshClientHolder {
    private static final ITuyaBlueMeshClient INSTANCE = TuyaBlueMeshClient.MESH;

    public static ITuyaBlueMeshClient getInstance() {
        return INSTANCE;
    }
}
