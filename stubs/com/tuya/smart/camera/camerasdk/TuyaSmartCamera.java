/*
 * Stand-in for the camera SDK's camera: its dp settings go through the app's DpCamera, each request waiting
 * (by its dp id) until the camera's report clears it. Cloud playback (video is not decoded or shown): it
 * takes the cloud's media of the day's pieces, plays from a time that a piece holds and reports the time
 * played (VIDEO_INFO), pause and resume; a snapshot or a record writes a small placeholder file.
 */
package com.tuya.smart.camera.camerasdk;

import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.camera.camerasdk.bean.OperatorMsgBean;
import com.tuya.smart.camera.camerasdk.event.model.CameraNotifyModel.ACTION;
import com.tuya.smart.camera.camerasdk.event.model.CameraNotifyModel.SUB_ACTION;
import com.tuya.smart.camera.camerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationCallBack;
import com.tuya.smart.camera.camerasdk.util.CameraEventSender;
import com.tuya.smart.camera.camerasdk.operate.dp.DpCamera;
import com.tuya.smart.camera.camerasdk.util.BaseTuyaCamera;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

class TuyaSmartCamera extends DpCamera implements ITuyaSmartCamera {
    private final Set<String> pending;
    private boolean connecting;
    private final String devId;
    private JSONArray cloudMedia = new JSONArray();
    private boolean cloudPlaying;
    private int mute = 1;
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

    @Override
    public void init(String devId) {
    }

    @Override
    public boolean isConnecting() {
        return connecting;
    }

    @Override
    public void requestMotionDesignatedScreenSetting(String value) {
        OperatorMsgBean bean = new OperatorMsgBean();
        requestMotionDesignatedScreenSetting(value, bean);
        pending.add(bean.getId());
    }

    @Override
    public void createDevice(String did, String password, int channel, String localKey) {
    }

    @Override
    public void generateCameraView(Object view) {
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
        if (recordFile != null && placeholder(recordFile, null)) {
            CameraEventSender.sendSuccessEvent(devId, ACTION.RECORD, SUB_ACTION.STOP, recordFile);
        } else {
            CameraEventSender.sendFailEvent(devId, ACTION.RECORD, SUB_ACTION.STOP, "-1", "not recording");
        }
        recordFile = null;
    }

    @Override
    public void snapshot(String folder, Context context, ICameraP2P.PLAYMODE playMode) {
        String path = folder + System.currentTimeMillis() + ".png";
        if (placeholder(path, Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888))) {
            CameraEventSender.sendSuccessEvent(devId, ACTION.SNAP, SUB_ACTION.NONE, path);
        } else {
            CameraEventSender.sendFailEvent(devId, ACTION.SNAP, SUB_ACTION.NONE, "-1", "not written");
        }
    }

    /** Writes a small placeholder file (the picture, or a few bytes for a video). */
    private static boolean placeholder(String path, Bitmap picture) {
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            if (picture != null) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            } else {
                out.write(new byte[]{0, 0, 0, 8, 'f', 't', 'y', 'p'});
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void setMute(ICameraP2P.PLAYMODE playMode, int mute) {
        this.mute = mute;
        CameraEventSender.sendSuccessEvent(devId, ACTION.MUTE_SET, SUB_ACTION.NONE, mute);
    }

    @Override
    public int getMute(ICameraP2P.PLAYMODE mode) {
        return mute;
    }
}
