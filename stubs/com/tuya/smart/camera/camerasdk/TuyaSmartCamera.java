/*
 * Stand-in for the camera SDK's camera: its dp settings go through the app's DpCamera, each request waiting
 * (by its dp id) until the camera's report clears it. P2P is not rebuilt: a connect asks the camera (the
 * cloud's device) for its state and holds while it is online, awake and not asleep; the session (preview,
 * talk, mute, clarity, record) is kept per camera, as the native layer keeps it for every handle. A
 * snapshot or a record writes a small placeholder file. A wireless wake is sent again, and the camera's
 * wake dp (149) read, until it is awake, as the camera's report of its waking. Cloud playback (video is not
 * decoded or shown): it takes the cloud's media of the day's pieces, plays from a time that a piece holds and
 * reports the time played (VIDEO_INFO), pause and resume.
 */
package com.tuya.smart.camera.camerasdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.camera.camerasdk.bean.OperatorMsgBean;
import com.tuya.smart.camera.camerasdk.event.model.CameraNotifyModel.ACTION;
import com.tuya.smart.camera.camerasdk.event.model.CameraNotifyModel.SUB_ACTION;
import com.tuya.smart.camera.camerasdk.util.CameraEventSender;
import com.tuya.smart.camera.camerasdk.operate.dp.DpCamera;
import com.tuya.smart.camera.camerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationCallBack;
import com.tuya.smart.camera.camerasdk.util.BaseTuyaCamera;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Unlike the camera SDK, which saves frames from the decoded stream, these files hold no camera
 * image. A snapshot is always a 16×9 dark grey PNG. A local recording is an eight-byte file, and
 * stopRecordLocalMp4 with a callback also writes a grey JPG of the same name beside it.
 */
class TuyaSmartCamera extends DpCamera implements ITuyaSmartCamera {
    /** A camera's P2P session. */
    private static class Session {
        boolean connected;
        boolean previewing;
        boolean talking;
        String recording;
        int mute = 1;
        int clarity = 4;
    }

    private static final Map<String, Session> SESSIONS = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<String> pending;
    private final String devId;
    private int wakeTries;
    private JSONArray cloudMedia = new JSONArray();
    private boolean cloudPlaying;
    private String recordFile;

    TuyaSmartCamera(DeviceBean deviceBean) {
        this(deviceBean, new HashSet<String>());
    }

    private TuyaSmartCamera(DeviceBean deviceBean, final Set<String> pending) {
        super(deviceBean, new BaseTuyaCamera.OnOperatorMsgListener() {
            @Override
            public boolean onClearMsg(String id) {
                return pending.remove(id);
            }
        });
        this.pending = pending;
        this.devId = deviceBean == null ? null : deviceBean.getDevId();
    }

    private Session session() {
        if (!SESSIONS.containsKey(devId)) {
            SESSIONS.put(devId, new Session());
        }
        return SESSIONS.get(devId);
    }

    private void answer(OperationCallBack callBack, boolean ok, String data) {
        if (callBack == null) {
            return;
        }
        if (ok) {
            callBack.onSuccess(0, 0, data, this);
        } else {
            callBack.onFailure(0, 0, -1, this);
        }
    }

    @Override
    public void init(String devId) {
    }

    @Override
    public boolean isConnecting() {
        return session().connected;
    }

    @Override
    public void requestMotionDesignatedScreenSetting(String value) {
        OperatorMsgBean bean = new OperatorMsgBean();
        requestMotionDesignatedScreenSetting(value, bean);
        pending.add(bean.getId());
    }

    @Override
    public void enableWirelessWake() {
        wakeTries = 0;
        wake();
    }

    private void wake() {
        if (getTuyaDevice() == null || Boolean.TRUE.equals(isWirelessAwake()) || wakeTries++ > 30) {
            return;
        }
        super.enableWirelessWake();
        requestWirelessWakeValue(new OperatorMsgBean());
        handler.postDelayed(this::wake, 300);
    }

    @Override
    public void connect(final OperationCallBack callBack) {
        if (getTuyaDevice() == null) {
            answer(callBack, false, null);
            return;
        }
        // The camera answers (an offline one refuses); its report reaches the cache right after.
        getTuyaDevice().getDp("105", new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                answer(callBack, false, null);
            }

            @Override
            public void onSuccess() {
                handler.post(() -> {
                    boolean asleep = isSupportWirelessAwake() && !Boolean.TRUE.equals(isWirelessAwake());
                    session().connected = !isSleepOpen() && !asleep;
                    answer(callBack, session().connected, null);
                });
            }
        });
    }

    @Override
    public void disconnect() {
        handler.removeCallbacksAndMessages(null);
        SESSIONS.remove(devId);
    }

    /** No stream is decoded here: the view shows nothing. */
    @Override
    public void generateCameraView(Object view) {
    }

    @Override
    public void startPreview(OperationCallBack callBack) {
        session().previewing = session().connected;
        answer(callBack, session().previewing, "{\"width\":1280,\"height\":720}");
    }

    @Override
    public void stopPreview() {
        session().previewing = false;
    }

    @Override
    public void snapshot(String path, String name, OperationCallBack callBack) {
        File file = new File(path, (name == null ? String.valueOf(System.currentTimeMillis()) : name) + ".png");
        answer(callBack, session().previewing && picture(file), file.getPath());
    }

    private static boolean picture(File file) {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap bitmap = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.DKGRAY);
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void startRecordLocalMp4(String path, String name, OperationCallBack callBack) {
        boolean ok = session().previewing && session().recording == null;
        if (ok) {
            session().recording = new File(path, name + ".mp4").getPath();
        }
        answer(callBack, ok, session().recording);
    }

    @Override
    public void stopRecordLocalMp4(OperationCallBack callBack) {
        String video = session().recording;
        session().recording = null;
        boolean ok = video != null && placeholder(video.substring(0, video.length() - 3) + "jpg", true)
                && placeholder(video, false);
        answer(callBack, ok, video);
    }

    @Override
    public boolean isRecording() {
        return session().recording != null;
    }

    @Override
    public void startAudioTalk(OperationCallBack callBack) {
        session().talking = session().connected;
        answer(callBack, session().talking, null);
    }

    @Override
    public void stopAudioTalk(OperationCallBack callBack) {
        session().talking = false;
        answer(callBack, true, null);
    }

    @Override
    public boolean isTalking() {
        return session().talking;
    }

    @Override
    public void setMute(ICameraP2P.PLAYMODE mode, int mute, OperationCallBack callBack) {
        session().mute = mute;
        answer(callBack, true, String.valueOf(mute));
    }

    @Override
    public int getMute(ICameraP2P.PLAYMODE mode) {
        return session().mute;
    }

    @Override
    public void setVideoClarity(int clarity, OperationCallBack callBack) {
        if (session().connected) {
            session().clarity = clarity;
        }
        answer(callBack, session().connected, String.valueOf(clarity));
    }

    @Override
    public void getVideoClarity(OperationCallBack callBack) {
        answer(callBack, session().connected, String.valueOf(session().clarity));
    }

    @Override
    public void createDevice(String did, String password, int channel, String localKey) {
    }

    @Override
    public void configCloudDataTags(String tags) {
        try {
            cloudMedia = JSON.parseArray(tags);
            CameraEventSender.sendSuccessEvent(devId, ACTION.CLOUD_VIDEO, SUB_ACTION.CLOUD_CONFIG_DATA);
        } catch (RuntimeException e) {
            CameraEventSender.sendFailEvent(devId, ACTION.CLOUD_VIDEO, SUB_ACTION.CLOUD_CONFIG_DATA, "-1", e.getMessage());
        }
    }

    @Override
    public void playCloudDataWithStartTime(int startTime, int endTime, boolean isChange, String authorityJson,
                                           String encryptKey, OperationCallBack callBack, OperationCallBack finishCallBack) {
        for (Object item : cloudMedia) {
            JSONObject piece = (JSONObject) item;
            if (authorityJson != null && encryptKey != null && piece.getIntValue("startTime") <= startTime
                    && startTime < piece.getIntValue("endTime")) {
                cloudPlaying = true;
                callBack.onSuccess(0, 0, piece.toJSONString(), this);
                CameraEventSender.sendSuccessEvent(devId, ACTION.CLOUD_VIDEO, SUB_ACTION.VIDEO_INFO, startTime);
                return;
            }
        }
        callBack.onFailure(0, 0, -1, this);
    }

    @Override
    public void pausePlayCloudVideo() {
        cloudEvent(SUB_ACTION.PAUSE);
    }

    @Override
    public void resumePlayCloudVideo() {
        cloudEvent(SUB_ACTION.RESUME);
    }

    private void cloudEvent(SUB_ACTION action) {
        if (cloudPlaying) {
            CameraEventSender.sendSuccessEvent(devId, ACTION.CLOUD_VIDEO, action);
        } else {
            CameraEventSender.sendFailEvent(devId, ACTION.CLOUD_VIDEO, action, "-1", "not playing");
        }
    }

    @Override
    public void stopPlayCloudVideo() {
        cloudPlaying = false;
    }

    @Override
    public void startCloudRecordLocalMP4(String folder, String fileName, Context context) {
        recordFile = folder + fileName + ".mp4";
        CameraEventSender.sendSuccessEvent(devId, ACTION.RECORD, SUB_ACTION.START);
    }

    @Override
    public void stopRecordLocalMp4() {
        if (recordFile != null && placeholder(recordFile, false)) {
            CameraEventSender.sendSuccessEvent(devId, ACTION.RECORD, SUB_ACTION.STOP, recordFile);
        } else {
            CameraEventSender.sendFailEvent(devId, ACTION.RECORD, SUB_ACTION.STOP, "-1", "not recording");
        }
        recordFile = null;
    }

    @Override
    public void snapshot(String folder, Context context, ICameraP2P.PLAYMODE playMode) {
        String path = folder + System.currentTimeMillis() + ".png";
        if (placeholder(path, true)) {
            CameraEventSender.sendSuccessEvent(devId, ACTION.SNAP, SUB_ACTION.NONE, path);
        } else {
            CameraEventSender.sendFailEvent(devId, ACTION.SNAP, SUB_ACTION.NONE, "-1", "not written");
        }
    }

    /** Writes a small placeholder file (the picture, or a few bytes for a video). */
    private static boolean placeholder(String path, boolean picture) {
        if (picture) {
            return picture(new File(path));
        }
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(new byte[]{0, 0, 0, 8, 'f', 't', 'y', 'p'});
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void setMute(ICameraP2P.PLAYMODE playMode, int mute) {
        session().mute = mute;
        CameraEventSender.sendSuccessEvent(devId, ACTION.MUTE_SET, SUB_ACTION.NONE, mute);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void setElectricLowPowerTipValue(int percent) {
        OperatorMsgBean bean = new OperatorMsgBean();
        setElectricLowPowerTipValue(percent, bean);
        pending.add(bean.getId());
    }

    @Override
    public Integer getMinElectricTip() {
        return (Integer) super.getMinElectricTip();
    }

    @Override
    public Integer getMaxElectricTip() {
        return (Integer) super.getMaxElectricTip();
    }
}
