package com.tuya.smart.camera.camerasdk;

import android.content.Context;

import com.tuya.smart.camera.camerasdk.operate.dp.ICameraMqtt;
import com.tuya.smart.camera.camerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationCallBack;

/** One camera of the camera SDK: its P2P session and its dp settings. */
public interface ITuyaSmartCamera extends ICameraMqtt {
    /**
     * devId names the device this camera object works on.
     */
    void init(String devId);

    boolean isConnecting();

    void requestMotionDesignatedScreenSetting(String value);

    // The live view over P2P (the camera panel). A snapshot or a record is saved in the given folder under
    // the given name (the time when null); the callback's data is the file's path.
    void connect(OperationCallBack callBack);

    void disconnect();

    void generateCameraView(Object view);

    void startPreview(OperationCallBack callBack);

    void stopPreview();

    void snapshot(String path, String name, OperationCallBack callBack);

    void startRecordLocalMp4(String path, String name, OperationCallBack callBack);

    void stopRecordLocalMp4(OperationCallBack callBack);

    boolean isRecording();

    void startAudioTalk(OperationCallBack callBack);

    void stopAudioTalk(OperationCallBack callBack);

    boolean isTalking();

    void setMute(ICameraP2P.PLAYMODE mode, int mute, OperationCallBack callBack);

    int getMute(ICameraP2P.PLAYMODE mode);

    void setVideoClarity(int clarity, OperationCallBack callBack);

    void getVideoClarity(OperationCallBack callBack);

    // cloud playback
    void createDevice(String did, String password, int channel, String localKey);

    /**
     * Takes JSON text of the kind getMediaPrefixs emits.
     */
    void configCloudDataTags(String tags);

    /**
     * authorityJson and encryptKey are the values CameraCloudCacheManager keeps for this camera.
     */
    void playCloudDataWithStartTime(int startTime, int endTime, boolean isChange, String authorityJson, String encryptKey,
                                    OperationCallBack callBack, OperationCallBack finishCallBack);

    void pausePlayCloudVideo();

    void resumePlayCloudVideo();

    void stopPlayCloudVideo();

    void startCloudRecordLocalMP4(String folder, String fileName, Context context);

    /**
     * The counterpart of startCloudRecordLocalMP4. It has no callback, unlike the live
     * stopRecordLocalMp4.
     */
    void stopRecordLocalMp4();

    void snapshot(String folder, Context context, ICameraP2P.PLAYMODE playMode);

    /**
     * The same mute setting without a result callback.
     */
    void setMute(ICameraP2P.PLAYMODE playMode, int mute);

    void setElectricLowPowerTipValue(int percent);

    @Override
    Integer getMinElectricTip();

    @Override
    Integer getMaxElectricTip();
}
