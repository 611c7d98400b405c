package com.tuya.smart.common;

/** The one mesh manager: the tree's BlueMeshFactoryImpl. */
public class MeshManagerProvider {
    /**
     * Created when the class loads, and shared by every caller.
     */
    private static final BlueMeshFactory INSTANCE = new BlueMeshFactoryImpl();

    public static BlueMeshFactory getInstance() {
        return INSTANCE;
    }
}
