/*
 * Declares everything the live camera panel asks of its model. This covers the connection and
 * preview, sleep and wireless wake, local recording, talk and mute, clarity, snapshots, PTZ moves,
 * and Wi-Fi, temperature, humidity and SD card requests. Most calls return nothing, and their
 * results reach the panel as handler messages.
 */
package com.tuya.smart.camera.newui.model;

import com.tuya.smart.camera.camerasdk.mode.PTZDirection;
import com.tuya.smart.camera.camerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.factory.base.model.IPanelModel;

/** The camera panel's model: the live view of one camera, as CameraPanelPresenter calls it. */
public interface ITYCameraPanelModel extends IPanelModel {
    void checkCameraVersion();

    void setPlayMode(ICameraP2P.PLAYMODE mode);

    ICameraP2P.PLAYMODE mode();

    boolean isDeviceSleep();

    boolean isSupportSleep();

    void enableDeviceSleep(boolean sleep);

    boolean isSupportWirelessWake();

    boolean isWirelessWake();

    void enableWirelessWake();

    void connect();

    void disconnect();

    void generateMonitor(Object view);

    void startPlay();

    void stopPlay();

    boolean isPlaying();

    boolean isRecording();

    void startVideoRecord(String path, String name);

    void stopVideoRecord();

    boolean isTalking();

    void startTalk();

    void stopTalk();

    int callMode();

    boolean isMuting();

    void setMuteValue(ICameraP2P.PLAYMODE mode);

    void getMuteValue();

    /**
     * Sets an explicit mute value for a mode, whereas setMuteValue flips the current one.
     */
    void resumeMuteValue(ICameraP2P.PLAYMODE mode, int mute);

    int getLiveLastMuteValue();

    void setLiveLastMuteValue(int mute);

    void setVideoClarity();

    void getVideoClarity();

    /**
     * Two snapshot calls: snapShot posts its result to the panel, while the named snapshot posts
     * nothing.
     */
    void snapShot(String path);

    void snapshot(String path, String name);

    boolean isSupportPTZ();

    void startPtz(PTZDirection direction);

    void stopPtz();

    void requestWifiSignal();

    void queryTemperature();

    void queryHumidity();

    void formatSDCard();

    String getCurrentPlaybackDay();
}
