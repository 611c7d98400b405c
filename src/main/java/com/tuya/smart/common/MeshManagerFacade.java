/*
 * Static access point that returns the shared mesh manager provider instance or destroys it.
 */
package com.tuya.smart.common;

public class MeshManagerFacade {

    public static BlueMeshFactory getMeshManager(){
        return MeshManagerProvider.getInstance();
    }

    public static void destroy() {
        MeshManagerProvider.getInstance().destroy();
    }
}
