package com.tuya.smart.camera.camerasdk.p2p;

/** The camera SDK's P2P session: live view or video playback. */
public interface ICameraP2P {
    enum PLAYMODE {
        LIVE, VIDEO
    }
}
