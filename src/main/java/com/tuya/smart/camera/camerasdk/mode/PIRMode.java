package com.tuya.smart.camera.camerasdk.mode;

/** A dp value of the camera; it is sent as its index, a string ("0", "1", ...). */
public enum PIRMode {
    /**
     * Order sets the value sent: CLOSE is "0" and HIGH is "3".
     */
    CLOSE, LOW, MIDDLE, HIGH;

    public String getDpValue() {
        return String.valueOf(ordinal());
    }
}
