/*
 * Drives one camera's live panel through the SDK camera object inherited from BaseCameraModel and
 * turns each result into a message on the presenter's handler. P2P calls such as connect, preview,
 * record, talk, mute, clarity and snapshot get callbacks that post at once. Dp requests for sleep,
 * wireless wake, Wi-Fi signal and the firmware check set a waiting flag and are answered later in
 * onEventMainThread, which matches camera events against those flags. Mute and clarity change here
 * only on the camera's answer, or when they are read from it, and playing turns true only when the
 * preview starts.
 */
package com.tuya.smart.camera.newui.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.camerasdk.bean.OperatorMsgBean;
import com.tuya.smart.camera.camerasdk.event.model.CameraNotifyModel;
import com.tuya.smart.camera.camerasdk.mode.PTZDirection;
import com.tuya.smart.camera.camerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationCallBack;
import com.tuya.smart.camera.model.BaseCameraModel;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuyasmart.stencil.utils.MessageUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The camera panel's model over the camera SDK: P2P results come back through callbacks, dp results as camera
 * events; each is posted to the presenter's handler under the code it reads (2033 connect, 2041 play, 2080
 * video info, 2017 snapshot, 2018-2020 record, 2021-2023 talk, 2024/2090 mute, 2054 clarity, 2000/1999 Wi-Fi,
 * 2050 awake, 2082 sleep, 3010 firmware).
 */
public class TYCameraPanelModel extends BaseCameraModel implements ITYCameraPanelModel {
    /** Clarity values of the stream: standard and high definition. */
    private static final int CLARITY_SD = 2;
    private static final int CLARITY_HD = 4;

    /**
     * Play mode used when reading the mute state; it starts as live and changes only through
     * setPlayMode.
     */
    private ICameraP2P.PLAYMODE mMode = ICameraP2P.PLAYMODE.LIVE;
    private boolean mPlaying;
    /**
     * Mute state as the camera uses it: 1 is muted and 0 is sound on. It starts as muted until
     * getMuteValue or an accepted mute change replaces it.
     */
    private int mMute = 1;
    /**
     * Starts at -1 and changes only through setLiveLastMuteValue; this class only keeps the value
     * for the presenter.
     */
    private int mLiveLastMute = -1;
    /**
     * Assumed to be high definition until getVideoClarity reads the camera's value;
     * setVideoClarity toggles from whatever is stored here.
     */
    private int mClarity = CLARITY_HD;
    /**
     * Waiting flags: each is set when a dp request goes out and cleared when onEventMainThread
     * takes an event as its answer. A request that gets no answer keeps its flag set.
     */
    private boolean mWaitingWake;
    private boolean mWaitingWifi;
    private boolean mWaitingSleep;
    /**
     * Set only by checkCameraVersion, so firmware status events reach the panel only after the
     * panel has asked.
     */
    private boolean mCheckingVersion;

    public TYCameraPanelModel(Context context, SafeHandler handler, String devId) {
        super(context, devId, handler);
    }

    /** A callback that posts what with arg1 0 and the data on success, arg1 1 on failure. */
    private OperationCallBack post(final int what) {
        // On success the SDK's data string travels as the message object; for example, a
        // successful connect posts 2033 with arg1 0 and that string.
        return new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                mHandler.sendMessage(MessageUtil.getMessage(what, 0, data));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                mHandler.sendMessage(MessageUtil.getMessage(what, 1));
            }
        };
    }

    /** A callback that posts one empty message on success and another on failure. */
    private OperationCallBack either(final int success, final int failure) {
        return new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                mHandler.sendEmptyMessage(success);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                mHandler.sendEmptyMessage(failure);
            }
        };
    }

    @Override
    public void checkCameraVersion() {
        // The flag is set before the request so that the answering event finds it already set.
        mCheckingVersion = true;
        mTuyaSmartCamera.checkFirmwareVersionUpdate();
    }

    @Override
    public void setPlayMode(ICameraP2P.PLAYMODE mode) {
        mMode = mode;
    }

    @Override
    public ICameraP2P.PLAYMODE mode() {
        return mMode;
    }

    @Override
    public boolean isDeviceSleep() {
        // Reports sleeping only when sleep is supported, so a camera without the feature never
        // counts as asleep, whatever isSleepOpen returns.
        return mTuyaSmartCamera.isSupportSleep() && mTuyaSmartCamera.isSleepOpen();
    }

    @Override
    public boolean isSupportSleep() {
        return mTuyaSmartCamera.isSupportSleep();
    }

    @Override
    public void enableDeviceSleep(boolean sleep) {
        mWaitingSleep = true;
        // No callback follows this request; the answer is taken from a later dp report whose
        // object is a Boolean.
        mTuyaSmartCamera.enableSleep(sleep, new OperatorMsgBean());
    }

    @Override
    public boolean isSupportWirelessWake() {
        return mTuyaSmartCamera.isSupportWirelessAwake();
    }

    @Override
    public boolean isWirelessWake() {
        // Boolean.TRUE.equals treats a null value as not awake.
        return Boolean.TRUE.equals(mTuyaSmartCamera.isWirelessAwake());
    }

    @Override
    public void enableWirelessWake() {
        mWaitingWake = true;
        mTuyaSmartCamera.enableWirelessWake();
    }

    @Override
    public void connect() {
        mTuyaSmartCamera.connect(post(2033));
    }

    @Override
    public void disconnect() {
        // Cleared before the null check, so the flag resets even when there is no camera object.
        mPlaying = false;
        if (mTuyaSmartCamera != null) {
            mTuyaSmartCamera.disconnect();
        }
    }

    @Override
    public void generateMonitor(Object view) {
        mTuyaSmartCamera.generateCameraView(view);
    }

    @Override
    public void startPlay() {
        mTuyaSmartCamera.startPreview(new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                // Set only here, on the camera's confirmation; stopPlay and disconnect clear it
                // without waiting for any answer.
                mPlaying = true;
                mHandler.sendMessage(MessageUtil.getMessage(2041, 0));
                // the first frame's video info
                mHandler.sendMessage(MessageUtil.getMessage(2080, 0, data));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                mHandler.sendMessage(MessageUtil.getMessage(2041, 1));
            }
        });
    }

    @Override
    public void stopPlay() {
        mPlaying = false;
        mTuyaSmartCamera.stopPreview();
    }

    @Override
    public boolean isPlaying() {
        return mPlaying;
    }

    @Override
    public boolean isRecording() {
        return mTuyaSmartCamera.isRecording();
    }

    @Override
    public void startVideoRecord(String path, String name) {
        // either takes the success code first, so a started recording posts 2019 and a failed
        // start posts 2018; stopping posts 2020 with arg1 0 or 1.
        mTuyaSmartCamera.startRecordLocalMp4(path, name, either(2019, 2018));
    }

    @Override
    public void stopVideoRecord() {
        mTuyaSmartCamera.stopRecordLocalMp4(post(2020));
    }

    @Override
    public boolean isTalking() {
        return mTuyaSmartCamera.isTalking();
    }

    @Override
    public void startTalk() {
        // A started talk posts 2022 and a failed start posts 2021; stopTalk posts 2023 with arg1 0
        // or 1.
        mTuyaSmartCamera.startAudioTalk(either(2022, 2021));
    }

    @Override
    public void stopTalk() {
        mTuyaSmartCamera.stopAudioTalk(post(2023));
    }

    /** 1: talking mutes the loudspeaker; 2: a two-way (duplex) call. */
    @Override
    public int callMode() {
        return mTuyaSmartCamera.isSupportDuplex() ? 2 : 1;
    }

    @Override
    public boolean isMuting() {
        return mMute == 1;
    }

    @Override
    public void setMuteValue(ICameraP2P.PLAYMODE mode) {
        // Toggles the mute: with mMute at 1 it asks for 0, otherwise it asks for 1. mMute changes
        // only when the camera accepts.
        resumeMuteValue(mode, mMute == 1 ? 0 : 1);
    }

    @Override
    public void getMuteValue() {
        // Reads the mute for the stored play mode, not a mode from the caller, and posts it as
        // 2090 with the value as the message object.
        mMute = mTuyaSmartCamera.getMute(mMode);
        mHandler.sendMessage(MessageUtil.getMessage(2090, 0, mMute));
    }

    @Override
    public void resumeMuteValue(ICameraP2P.PLAYMODE mode, final int mute) {
        mTuyaSmartCamera.setMute(mode, mute, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                // The final parameter is captured so the callback stores exactly the value that
                // was asked for.
                mMute = mute;
                mHandler.sendMessage(MessageUtil.getMessage(2024, 0, mute));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                mHandler.sendMessage(MessageUtil.getMessage(2024, 1));
            }
        });
    }

    @Override
    public int getLiveLastMuteValue() {
        return mLiveLastMute;
    }

    @Override
    public void setLiveLastMuteValue(int mute) {
        mLiveLastMute = mute;
    }

    @Override
    public void setVideoClarity() {
        // Toggles between the two known values: 4 becomes 2, and any other stored value, including
        // 2, becomes 4.
        final int clarity = mClarity == CLARITY_HD ? CLARITY_SD : CLARITY_HD;
        mTuyaSmartCamera.setVideoClarity(clarity, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                mClarity = clarity;
                mHandler.sendMessage(MessageUtil.getMessage(2054, 0, clarity));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                mHandler.sendMessage(MessageUtil.getMessage(2054, 1));
            }
        });
    }

    @Override
    public void getVideoClarity() {
        mTuyaSmartCamera.getVideoClarity(new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                // The camera's answer is parsed as a decimal number and becomes the base for the
                // next toggle.
                mClarity = Integer.parseInt(data);
                mHandler.sendMessage(MessageUtil.getMessage(2054, 0, mClarity));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                mHandler.sendMessage(MessageUtil.getMessage(2054, 1));
            }
        });
    }

    @Override
    public void snapShot(String path) {
        // No name is passed; the result posts 2017 with the SDK's data string.
        mTuyaSmartCamera.snapshot(path, null, post(2017));
    }

    /** A named snapshot kept for the other camera pages (the motion area's picture); the panel shows nothing. */
    @Override
    public void snapshot(String path, String name) {
        mTuyaSmartCamera.snapshot(path, name, null);
    }

    @Override
    public boolean isSupportPTZ() {
        return mTuyaSmartCamera.isSupportPTZ();
    }

    @Override
    public void startPtz(PTZDirection direction) {
        mTuyaSmartCamera.startPtz(direction);
    }

    @Override
    public void stopPtz() {
        mTuyaSmartCamera.stopPtz();
    }

    @Override
    public void requestWifiSignal() {
        mWaitingWifi = true;
        mTuyaSmartCamera.requestWifiSignal(new OperatorMsgBean());
    }

    @Override
    public void queryTemperature() {
        // 142 and 143 are the dp ids requested. queryDp skips the request when the camera lacks
        // the feature or has no device object.
        queryDp(mTuyaSmartCamera.isSupportTemperatrue(), "142");
    }

    @Override
    public void queryHumidity() {
        queryDp(mTuyaSmartCamera.isSupportHumidity(), "143");
    }

    /** The camera reports the dp into the cache, which the getters read. */
    private void queryDp(boolean supported, String dpId) {
        if (supported && mTuyaSmartCamera.getTuyaDevice() != null) {
            // Both callback methods are empty, so neither the success nor the failure of this
            // request reaches the panel.
            mTuyaSmartCamera.getTuyaDevice().getDp(dpId, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                }

                @Override
                public void onSuccess() {
                }
            });
        }
    }

    @Override
    public void formatSDCard() {
        mTuyaSmartCamera.formatSdcard(new OperatorMsgBean());
    }

    @Override
    public String getCurrentPlaybackDay() {
        // Today's date from the phone's clock, in the default time zone; Locale.US keeps the
        // digits ASCII whatever the phone's language.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    @Override
    public void onEventMainThread(CameraNotifyModel event) {
        super.onEventMainThread(event);
        // Events for other devices are ignored, but only after the base class has seen them.
        if (!event.getDevId().equals(getDevId())) {
            return;
        }
        // The flag is cleared on the first match, so only one firmware status is passed on for
        // each check.
        if (mCheckingVersion && event.getAction() == CameraNotifyModel.ACTION.FIRMWARE_UPGRADE
                && event.getSubAction() == CameraNotifyModel.SUB_ACTION.REQUEST_STATUS) {
            // the answer to this panel's check (the firmware page asks again for itself)
            mCheckingVersion = false;
            resultSuccess(3010, event.getObj());
        } else if (event.getAction() == CameraNotifyModel.ACTION.DP_UPDATE) {
            // A dp result does not name its dp: the Wi-Fi signal is the one string, the rest are read back.
            if (mWaitingWifi && (event.getStatus() == 0 || event.getObj() instanceof String)) {
                // Reached for any report received while waiting whose status is 0 or whose object
                // is a String. The branches are exclusive, so one event answers at most one
                // waiting request, checked in the order Wi-Fi, wake, sleep.
                mWaitingWifi = false;
                // Status 1 carries the signal reading and is posted as 2000 with its value; any
                // other status, such as 0, posts 1999 with no data.
                if (event.getStatus() == 1) {
                    resultSuccess(2000, event.getObj());
                } else {
                    mHandler.sendEmptyMessage(1999);
                }
            } else if (mWaitingWake && isWirelessWake()) {
                // Wake is confirmed only once the camera reads as awake; a report that leaves it
                // asleep keeps the request waiting.
                mWaitingWake = false;
                mHandler.sendEmptyMessage(2050);
            } else if (mWaitingSleep && event.getObj() instanceof Boolean) {
                // The sleep answer is recognized by its Boolean object, but the state posted is
                // read back through isDeviceSleep rather than taken from the event.
                mWaitingSleep = false;
                resultSuccess(2082, isDeviceSleep());
            }
        }
    }

    @Override
    public void onDestroy() {
        // The SDK camera is destroyed after the base class cleanup, and only if one was set.
        super.onDestroy();
        if (mTuyaSmartCamera != null) {
            mTuyaSmartCamera.onDestroy();
        }
    }
}
