package com.tuya.smart.camera.camerasdk;

import android.content.Context;

import com.tuya.smart.camera.camerasdk.operate.dp.ICameraMqtt;
import com.tuya.smart.camera.camerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationCallBack;

/** One camera of the camera SDK: its P2P session and its dp settings. */
public interface ITuyaSmartCamera extends ICameraMqtt {
    void init(String devId);

    boolean isConnecting();

    void requestMotionDesignatedScreenSetting(String value);

    // cloud playback
    void createDevice(String did, String password, int channel, String localKey);

    void generateCameraView(Object view);

    void configCloudDataTags(String tags);

    void playCloudDataWithStartTime(int startTime, int endTime, boolean isChange, String authorityJson, String encryptKey,
                                    OperationCallBack callBack, OperationCallBack finishCallBack);

    void pausePlayCloudVideo();

    void resumePlayCloudVideo();

    void stopPlayCloudVideo();

    void startCloudRecordLocalMP4(String folder, String fileName, Context context);

    void stopRecordLocalMp4();

    void snapshot(String folder, Context context, ICameraP2P.PLAYMODE playMode);

    void setMute(ICameraP2P.PLAYMODE playMode, int mute);

    int getMute(ICameraP2P.PLAYMODE mode);
}
