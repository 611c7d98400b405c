package com.tuya.smart.camera.camerasdk.mode;

/** A dp value of the camera; it is sent as its index, a string ("0", "1", ...). */
public enum DoorBellRingSoundsMode {
    /**
     * Order sets the value sent: SOUND_3 goes out as "2", not "3".
     */
    SOUND_1, SOUND_2, SOUND_3;

    public String getDpValue() {
        return String.valueOf(ordinal());
    }
}
