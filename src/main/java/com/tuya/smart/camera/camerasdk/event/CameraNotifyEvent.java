package com.tuya.smart.camera.camerasdk.event;

import com.tuya.smart.camera.camerasdk.event.model.CameraNotifyModel;

/** Hears the camera events on the event bus. */
public interface CameraNotifyEvent {
    /**
     * The firmware page sets views in this method, so events must reach it on the main thread.
     */
    void onEventMainThread(CameraNotifyModel model);
}
