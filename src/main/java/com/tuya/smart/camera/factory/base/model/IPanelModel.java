/*
 * The contract a camera page's model meets: the camera's identity and share state, its connection
 * and init state, and the pause, resume and destroy calls that a page forwards to it.
 */
package com.tuya.smart.camera.factory.base.model;

import com.tuya.smart.camera.camerasdk.CameraSdkProvider;

/** What a camera page's model answers about its camera. */
public interface IPanelModel {
    boolean isInitCamera();

    String getDeviceName();

    String getProductId();

    boolean inOnline();

    void onPause();

    void onResume();

    CameraSdkProvider getSdkProvider();

    String getDevId();

    String getUUID();

    void onDestroy();

    boolean isConnect();

    boolean isShare();
}
