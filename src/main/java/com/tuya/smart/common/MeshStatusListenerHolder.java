/*
 * Holds one listener, created once when the class loads, that overrides no method and is returned
 * on every call.
 */
package com.tuya.smart.common;

import com.tuya.smart.sdk.api.bluemesh.IMeshStatusListener;

/** The shared IMeshStatusListener. */
public class MeshStatusListenerHolder {
    private static final IMeshStatusListener INSTANCE = new IMeshStatusListener() {
    };

    public static IMeshStatusListener getInstance() {
        return INSTANCE;
    }
}
