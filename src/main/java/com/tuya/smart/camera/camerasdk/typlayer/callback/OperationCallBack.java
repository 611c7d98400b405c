package com.tuya.smart.camera.camerasdk.typlayer.callback;

/** The result of one P2P operation of the camera SDK. */
public interface OperationCallBack {
    /**
     * data is the reply of a success; on a failure, errCode takes its place.
     */
    void onSuccess(int sessionId, int requestId, String data, Object camera);

    void onFailure(int sessionId, int requestId, int errCode, Object camera);
}
