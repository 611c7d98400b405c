package com.tuya.smart.camera.camerasdk;

/** The P2P library that a camera's stream goes through. */
public enum CameraSdkProvider {
    /**
     * The firmware page builds its camera with TUYA.
     */
    TUTK, TUYA
}
