package com.tuya.smart.camera.utils;

/** What the camera's media viewer shows. */
public enum MediaType {
    /**
     * The viewer knows only these two kinds.
     */
    PIC, VIDEO
}
