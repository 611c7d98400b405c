package com.tuya.smart.camera.camerasdk.mode;

/** A dp value of the camera; it is sent as its index, a string ("0", "1", ...). */
public enum PTZDirection {
    /**
     * Clockwise from UP, so the value sent follows: LEFT goes out as "6".
     */
    UP, UP_RIGHT, RIGHT, DOWN_RIGHT, DOWN, DOWN_LEFT, LEFT, UP_LEFT;

    public String getDpValue() {
        return String.valueOf(ordinal());
    }
}
