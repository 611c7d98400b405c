package com.tuya.smart.camera.camerasdk.p2p;

/** The camera's P2P stream: live view or a recorded video. */
public interface ICameraP2P {
    enum PLAYMODE {
        LIVE, VIDEO
    }
}
