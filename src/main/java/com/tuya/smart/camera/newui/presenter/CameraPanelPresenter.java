/*
 * Presenter for a camera panel that turns user actions on the view into calls on a
 * TYCameraPanelModel and turns model results into view updates. The model is built with the
 * presenter's mHandler, and handleMessage dispatches each numbered message to a private handler
 * before handing it to the base presenter. Live start runs onResume → checkDeviceOnline →
 * enableWirelessWake, which shows the sleep tip, starts a wake with a timeout, starts play or
 * connects. handleConnect then starts play, and handlePlayMonitor loads wifi, clarity and
 * temperature/humidity. The flags isAddPoint, muteNoToast, isGotoCloud and isDefaultSnap link the
 * click methods to the message handlers that run later.
 */
package com.tuya.smart.camera.newui.presenter;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.camera.R;
import com.tuya.smart.camera.camerasdk.CameraSdkProvider;
import com.tuya.smart.camera.camerasdk.mode.PTZDirection;
import com.tuya.smart.camera.camerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.camerasdk.util.SharedPreferencesUtil;
import com.tuya.smart.camera.factory.base.presenter.CameraBasePresenter;
import com.tuya.smart.camera.newui.model.ITYCameraPanelModel;
import com.tuya.smart.camera.newui.model.TYCameraPanelModel;
import com.tuya.smart.camera.newui.view.ICameraPanelView;
import com.tuya.smart.camera.utils.Constants;
import com.tuya.smart.utils.DialogUtil;

public class CameraPanelPresenter extends CameraBasePresenter {
    private static final String TAG = "CameraPanelPresenter";
    /**
     * Ten seconds in milliseconds. enableWirelessWake posts message 2068 after this delay, and
     * wakeUpTimeOutCallBack shows the wake failure unless handleWakeUp or message 2051 removes the
     * message first.
     */
    private static final int WAITING_WAKE_UP_DELAY_TIME = 10 * 1000;

    private Context mContext;            //Activity上下文
    private ICameraPanelView mView;      //Activity抽象
    private ITYCameraPanelModel mModel;  //Model抽象

    /**
     * Chooses how message 2017 is handled: true sends it to handleMsgAddPoint, false to
     * handleMsgSnapShot. addPoint sets it; snapshotClick, handleRecordClick and handleMsgAddPoint
     * clear it.
     */
    private boolean isAddPoint;

    /**
     * Changed only by onConfigurationChanged. It gates videoViewClick and whether a clarity
     * failure also resets the clarity view.
     */
    private boolean isPortrait = true;
    /**
     * Set by markGotoCloud and used once by onPause, which disconnects and then clears it.
     */
    private boolean isGotoCloud;
    // suppresses the failure toast of mute results
    private boolean muteNoToast = false;

    /**
     * Lets handleCloudVideoInfo take a single snapshot; only onDestroy sets it back to true.
     */
    private boolean isDefaultSnap = true;

    /**
     * The model receives mHandler, so its asynchronous results reach handleMessage.
     * checkCameraVersion runs last because it reads mModel.
     */
    public CameraPanelPresenter(Context activity, String devId, ICameraPanelView view) {
        super(activity);
        mContext = activity;
        mView = view;
        mModel = new TYCameraPanelModel(mContext, mHandler, devId);
        checkCameraVersion();
    }


    @Override
    public String getDeviceName() {
        return mModel.getDeviceName();
    }

    @Override
    public String getDevId() {
        return mModel.getDevId();
    }

    @Override
    public String getProductId() {
        return mModel.getProductId();
    }

    /**
     * check whether the camera is ok
     *
     * @return true is ok or false is not ok
     */
    public boolean checkCameraInit() {
        return mModel.isInitCamera();
    }

    /**
     * The version check runs only for devices that are not shared and are online; handleMessage
     * passes message 3010 to versionCheckSuccCallback.
     */
    public void checkCameraVersion() {
        // 检测版本
        if (!mModel.isShare()) {
            if (mModel.inOnline()) {
                mModel.checkCameraVersion();
            }
        }
    }

    /**
     * lifecycle
     */
    public void onResume() {
        // Setting this before the automatic mute restore keeps mute failures silent; only
        // setMuteValue sets it back to false.
        muteNoToast = true;
        mModel.setPlayMode(ICameraP2P.PLAYMODE.LIVE);
        mModel.onResume();
        checkDeviceOnline();
        // Reads the stored "callmode" for this device, with -1 when none is stored, and shows the
        // talkback button as not speaking.
        SharedPreferencesUtil sputil = new SharedPreferencesUtil(mContext, getDevId());
        int callmode = sputil.getIntValue("callmode", -1);
        mView.changeBtTalkbackStatus(false, callmode);
    }

    /**
     * A sleeping device goes through deviceSleepClick, which wakes it or shows a toast if shared;
     * otherwise the online check and connect chain runs again.
     */
    public void doRetry() {
        if (mModel.isDeviceSleep()) {
            deviceSleepClick();
        } else {
            checkDeviceOnline();
        }
    }

    /**
     * lifecycle
     */
    public void onPause() {
        muteNoToast = true;
        if (mModel.isRecording()) {
            mModel.stopVideoRecord();
        }

        // Saves 0 when sound was on (and calls setMuteValue) or 1 when already muting. Later
        // starts pass this to resumeLastMute instead of asking the device; -1 means nothing is
        // saved and getMuteValue is used.
        if (!mModel.isMuting()) {
            mModel.setLiveLastMuteValue(0);
            mModel.setMuteValue(playMode());
        } else {
            mModel.setLiveLastMuteValue(1);
        }

        if (mModel.isTalking()) {
            mModel.stopTalk();
        }

        if (mModel.isPlaying()) {
            mModel.stopPlay();
        }
        // Runs after recording, talk and play have been stopped.
        mModel.onPause();
        if (isGotoCloud) {
            // disconnect the p2p because of playback cloud video
            disconnect();
            isGotoCloud = false;
        }
    }


    public void formatSDcard() {
        mModel.formatSDCard();
    }

    /**
     * check whether the device is online or not.
     */
    public void checkDeviceOnline() {
        // An offline device goes straight to noDeviceOnline and skips the wake/connect chain.
        if (mModel.inOnline()) {
            enableWirelessWake();
        } else {
            mView.noDeviceOnline();
        }
    }

    public boolean isDeviceOnline() {
        return mModel.inOnline();
    }


    public void onConfigurationChanged(Configuration newConfig) {
        // Orientation 1 is Configuration.ORIENTATION_PORTRAIT; landscape or undefined sets
        // isPortrait to false.
        isPortrait = newConfig.orientation == 1;
        mView.screenViewConfigurationChanged(isPortrait);
    }


    /**
     * The branches are tried in order, and sleep is checked first. Wireless wake runs only if it
     * is supported, not yet woken and not connected. A connected device starts play directly; any
     * other case calls connect.
     */
    private void enableWirelessWake() {
        if (mModel.isDeviceSleep()) {
            mView.errorCameraLiveUI(R.string.ipc_errmsg_device_sleep_tip, R.string.ipc_panel_open_camera);
        } else if (mModel.isSupportWirelessWake() && !mModel.isWirelessWake() && !mModel.isConnect()) {
            mView.showVideoLoading(1, R.string.ipc_status_awake);
            mView.allControllerBtnEnableState(false);
            mModel.enableWirelessWake();
            L.d("TuyaCameraPlayer", "wakeup --------------");
            // Arms the wake timeout; handleWakeUp and message 2051 remove it.
            mHandler.sendEmptyMessageDelayed(2068, WAITING_WAKE_UP_DELAY_TIME);
        } else if (mModel.isConnect()) {
            L.d("TuyaCameraPlayer", "playMonitor --------------");
            mView.showVideoLoading(1, R.string.ipc_status_stream);
            mView.allControllerBtnEnableState(false);
            mModel.startPlay();

            // -1 means onPause never saved a mute state, so the current value is queried;
            // otherwise the saved 0 or 1 is restored.
            if (mModel.getLiveLastMuteValue() == -1) {
                getMuteValue();
            } else {
                resumeLastMute();
            }
        } else {
            connect();
        }
    }

    /**
     * Shows loading and disables all controls. handleConnect, run on message 2033, then checks
     * mModel.isConnect() to decide between play and error UI.
     */
    public void connect() {
        L.d("TuyaCameraPlayer", "connect --------------");
        mView.showVideoLoading(1, R.string.ipc_errmsg_stream_connect);
        mView.allControllerBtnEnableState(false);
        mModel.connect();
    }

    public void disconnect() {
        mModel.disconnect();
    }

    @Override
    public void onDestroy() {
        // Disconnects before the model is destroyed. Then all pending handler messages are
        // removed, including the wake timeout and photo dismissal, so none fire after teardown.
        disconnect();
        isDefaultSnap = true;
        mModel.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public CameraSdkProvider getSdkProvider() {
        return mModel.getSdkProvider();
    }

    public void generateMonitor(Object view) {
        mModel.generateMonitor(view);
    }

    /**
     * get the current playback day.
     *
     * @return current playback day
     */
    public String getCurrentPlaybackDay() {
        return mModel.getCurrentPlaybackDay();
    }

    public void videoViewClick() {
        // Acts only in landscape when not recording; in portrait or while recording the tap does
        // nothing.
        if (!isPortrait && !mModel.isRecording()) {
            mView.screenToolBarShow(!mView.isScreenOperatorVisible());
            if (mModel.isSupportPTZ()) {
                mView.screenFullPtzShow(!mView.isScreenOperatorVisible());
            }
        }
    }


    public void showFullScreen() {
        mView.screenToolBarShow(!mView.isScreenOperatorVisible());
        if (mModel.isSupportPTZ()) {
            mView.screenFullPtzShow(!mView.isScreenOperatorVisible());
        }
    }

    public void removeHideScreenHandle() {
        mHandler.removeMessages(2091);
    }


    public ICameraP2P.PLAYMODE playMode() {
        return mModel.mode();
    }

    public boolean isPortrait() {
        return isPortrait;
    }

    public void setVideoClarity() {
        mModel.setVideoClarity();
    }

    private void getVideoClarity() {
        mModel.getVideoClarity();
    }

    private void getMuteValue() {
        mModel.getMuteValue();
    }

    /**
     * Passes the 0 or 1 saved by onPause together with the current play mode.
     */
    private void resumeLastMute() {
        mModel.resumeMuteValue(playMode(), mModel.getLiveLastMuteValue());
    }


    public boolean isSupportPTZ() {
        return mModel.isSupportPTZ();
    }

    /**
     * 设置静音状态
     */
    public void setMuteValue() {
        // User-initiated, so mute failures show a toast again. In call mode 1, talk stops first
        // when muting and talking.
        muteNoToast = false;
        if (mModel.callMode() == 1 && mModel.isMuting() && mModel.isTalking()) {
            mModel.stopTalk();
        }
        mModel.setMuteValue(playMode());
    }

    private void getTempAndHumidity() {
        mModel.queryTemperature();
        mModel.queryHumidity();
    }

    public void markGotoCloud() {
        isGotoCloud = true;
    }


    /**
     * Toggles talk. After talk starts, call mode 1 calls setMuteValue only when not muting and
     * call mode 2 only when muting; other modes leave mute alone.
     */
    public void talkBackClick() {
        if (mModel.isTalking()) {
            mModel.stopTalk();
        } else {
            if (Constants.hasRecordPermission()) {
                mModel.startTalk();
                if (mModel.callMode() == 1 && !mModel.isMuting()) {
                    mModel.setMuteValue(playMode());
                } else if (mModel.callMode() == 2 && mModel.isMuting()) {
                    mModel.setMuteValue(playMode());
                }
            } else {
                // Without record permission the view resets the talk button without touching mute,
                // and permission is requested with request code 11.
                mView.stopSingleSpeakingWithOutMute();
                Constants.requestPermission(mContext, Manifest.permission.RECORD_AUDIO, 11, R.string.pps_open_recording);
            }
        }
    }

    public boolean issupportSleep() {
        return mModel.isSupportSleep();
    }

    public boolean isNotShare() {
        return !mModel.isShare();
    }

    public boolean isDoubleTalking() {
        // True only when talking and the call mode is 2.
        return mModel.isTalking() && mModel.callMode() == 2;
    }

    /**
     * 检测录像跳转
     *
     * @return true:弹出框
     */
    public boolean checkRecordingAction() {
        // Returns true whenever recording, whatever the user picks; only the positive button stops
        // recording, so callers should hold their action when true comes back.
        if (mModel.isRecording()) {
            DialogUtil.createDialog(mContext,
                    mContext.getString(R.string.point_out),
                    mContext.getString(R.string.pps_video_shift_tip),
                    mContext.getString(R.string.Confirm),
                    mContext.getString(R.string.cancel),
                    "",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                mModel.stopVideoRecord();
                            }
                        }
                    }).show();
            return true;
        }
        return false;
    }

    public void setPointDirection(PTZDirection pointDirection) {
        mModel.startPtz(pointDirection);
    }


    public void dismissPhotoHandle() {
        mHandler.removeMessages(2096);
    }

    public void dismissPhotoDelay(long delay) {
        mHandler.sendEmptyMessageDelayed(2096, delay);
    }

    public void stopPTZ() {
        mModel.stopPtz();
    }

    /**
     * 切换设备休眠状态
     */
    public void deviceSleepClick() {
        // Shared devices cannot change sleep state, so only a toast is shown.
        if (mModel.isShare()) {
            mView.showToast(R.string.ipc_errmsg_awaken_without, 2);
            return;
        }

        // 唤醒设备
        if (mModel.isDeviceSleep()) {
            mView.showVideoLoading(1, R.string.ipc_status_awake);
            mModel.enableDeviceSleep(false);
        } else {
            // Going to sleep tears down mute, talk, play and recording, like onPause, then
            // disconnects before sleep is enabled. handleSleep handles the sleep result.
            if (!mModel.isMuting()) {
                mModel.setMuteValue(playMode());
            }

            if (mModel.isTalking()) {
                mModel.stopTalk();
            }

            if (mModel.isPlaying()) {
                mModel.stopPlay();
            }

            if (mModel.isRecording()) {
                mModel.stopVideoRecord();
            }

            disconnect();
            mModel.enableDeviceSleep(true);
        }
    }

    public void snapshotClick() {
        // Clearing isAddPoint sends the next 2017 result to handleMsgSnapShot. If
        // requestPermission returns false, no snapshot is taken; the storage request code is 10.
        isAddPoint = false;
        if (Constants.requestPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE, 10, R.string.pps_open_storage)) {
            String path = Constants.recordSnapshotPath(mModel.getDevId());
            mView.startSnapshot();
            mModel.snapShot(path);
        }
    }

    /**
     * 录像
     */
    public void handleRecordClick() {
        isAddPoint = false;
        if (Constants.requestPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE, 10, R.string.pps_open_storage)) {
            if (mModel.isRecording()) {
                mModel.stopVideoRecord();
            } else {
                String recordPath = Constants.recordPath(mModel.getDevId());
                // The current time in milliseconds, as a string, is passed with the path to
                // startVideoRecord.
                String timeSecond = String.valueOf(System.currentTimeMillis());
                mModel.startVideoRecord(recordPath, timeSecond);
            }
        }
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Each known code runs its handler, then the message always goes on to
        // super.handleMessage, whose return value is returned.
        switch (msg.what) {
            case 1999:
                updateWifiSignalCallback(null);
                break;
            case 2000:
                updateWifiSignalCallback(msg);
                break;
            case 2017:
                // Snapshot and add-point share message 2017, so isAddPoint picks the handler.
                if (isAddPoint) {
                    handleMsgAddPoint(msg);
                } else {
                    handleMsgSnapShot(msg);
                }
                break;
            case 2018:
                handleRecordFail();
                break;
            case 2019:
                handleRecordBegin();
                break;
            case 2020:
                handleRecordOver(msg);
                break;
            case 2021:
                handleSpeak(false);
                mView.showToast(R.string.fail, 1);
                break;
            case 2022:
                handleSpeak(true);
                break;
            case 2023:
                handleSpeak(false);
                break;
            case 2024:
                handleMute(msg);
                break;
            case 2033:
                handleConnect(msg);
                break;
            case 2041:
                handlePlayMonitor(msg);
                break;
            case 2050:
                handleWakeUp();
                break;
            case 2051:
                // Cancels the pending 2068 timeout and shows the same failure state the timeout
                // would show.
                mHandler.removeMessages(2068);
                mView.showVideoLoading(3, R.string.ipc_status_awake_failed);
                mView.allControllerBtnEnableState(false);
                break;
            case 2053:
                handleGetCameraInfo(msg);
                break;
            case 2054:
                handleClarity(msg);
                break;
            case 2068:
                L.d(TAG, "wakeUpTimeOutCallBack " + mModel.isWirelessWake());
                wakeUpTimeOutCallBack();
                break;
            case 2070:
                handleupdateDeviceName();
                break;
            case 2080:
                handleCloudVideoInfo(msg);
                break;
            case 2082:
                handleSleep(msg);
                break;
            case 2090:
                handlegetMute(msg);
                break;
            case 2094:
                handleCallmode(msg);
                break;
            case 2096:
                handleDissmissPhoto();
                break;
            // version
            case 3010:
                versionCheckSuccCallback(msg);
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    private void versionCheckSuccCallback(Message msg) {
        // Expects a Result in msg.obj that holds an UpgradeInfoBean. The view is told only when
        // the bean is present and its upgrade status is 1.
        Result curResult = (Result) msg.obj;
        UpgradeInfoBean curBean = (UpgradeInfoBean) curResult.obj;
        if (curBean != null && curBean.getUpgradeStatus() == 1) {
            mView.versionCheckSuccCallback(curBean.getVersion(), curBean);
        }
    }

    private void handleDissmissPhoto() {
        mView.dissmissPhoto();
    }

    private void handleSpeak(boolean isSpeak) {
        // Reads the stored call mode again on each talk result, so the button uses the latest
        // saved value.
        SharedPreferencesUtil sputil = new SharedPreferencesUtil(mContext, getDevId());
        int callmode = sputil.getIntValue("callmode", -1);
        mView.changeBtTalkbackStatus(isSpeak, callmode);
    }

    private void updateWifiSignalCallback(Message msg) {
        // Message 1999 passes null, so the view gets null. A Result without an object leaves the
        // view unchanged; otherwise the object is passed as a string.
        if (msg == null || msg.obj == null) {
            // 刷新wifi图标状态
            mView.updateWifiSignal(null);
        } else {
            Result result = (Result) msg.obj;
            if (result.getObj() != null) {
                String str = String.valueOf(result.getObj());
                mView.updateWifiSignal(str);
            }
        }
    }

    private void handleCallmode(Message msg) {
        // msg.obj must be a boxed Integer holding the call mode.
        int value = (int) msg.obj;
        mView.changeCallmodeView(value);
    }

    private void handleCloudVideoInfo(Message msg) {
        // The flag is cleared before the permission check, so if permission is refused no snapshot
        // is taken until onDestroy resets the flag.
        if (isDefaultSnap) {
            isDefaultSnap = false;
            if (Constants.requestPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE, 10, R.string.pps_open_storage)) {
                String snapshotPath = Constants.recordSnapshotPath(mModel.getDevId());
                mModel.snapshot(snapshotPath, "tuya_camera");
            }
        }
    }

    /**
     * Not sleeping: check the device and start the live stream.
     * Sleeping: show the sleep tip.
     *
     * @param msg data
     */
    private void handleSleep(Message msg) {
        // A missing result is ignored. false means awake and restarts the online/connect chain;
        // true shows the sleep tip.
        Result result = (Result) msg.obj;
        if (result == null || result.obj == null) {
            return;
        }

        if (!(boolean) result.obj) {
            // no sleep
            checkDeviceOnline();
        } else {
            mView.errorCameraLiveUI(R.string.ipc_errmsg_device_sleep_tip, R.string.ipc_panel_open_camera);
        }
    }

    private void handleRecordOver(Message msg) {
        mView.stopRecordRefresh();
        mView.otherControllerBtnEableByRecordState(true);
        // arg1 0 means success, with the video path in msg.obj; any other value shows a record
        // failure toast.
        if (msg.arg1 == 0) {
            String videoPath = (String) msg.obj;
            mView.startVideoSnapshot();
            String hint = mContext.getResources().getString(R.string.ipc_video_saved_tips_android);
            mView.showPhoto(videoPath, hint);
        } else {
            mView.showToast(R.string.ipc_errmsg_record_failed, 1);
        }
    }

    private void handleRecordFail() {
        mView.stopRecordRefresh();
        mView.showToast(R.string.fail, 1);
        mView.otherControllerBtnEableByRecordState(true);
    }

    private void handleRecordBegin() {
        mView.startRecordRefresh();
        mView.otherControllerBtnEableByRecordState(false);
    }

    private void handleWakeUp() {
        // Cancels the wake timeout before connecting so the timeout cannot show failure after a
        // successful wake.
        mHandler.removeMessages(2068);
        L.d(TAG, "mModel.isWirelessWake() " + mModel.isWirelessWake());
        connect();
    }

    private void wakeUpTimeOutCallBack() {
        mView.showVideoLoading(3, R.string.ipc_status_awake_failed);
        mView.allControllerBtnEnableState(false);
    }


    private void handleupdateDeviceName() {
        mView.updateTitle(getDeviceName());
    }


    private void handleGetCameraInfo(Message msg) {
        // arg1 0 leads to connect; any other value shows the connect-failure UI with a retry
        // action.
        if (msg.arg1 == 0) {
            L.d(TAG, "getCameraInfo success");
            connect();
        } else {
            L.d(TAG, "getCameraInfo failure");
            mView.errorCameraLiveUI(R.string.ipc_errmsg_stream_connectfail, R.string.ipc_panel_monitor_retry);
        }
    }

    private void handleConnect(Message msg) {
        // Results outside LIVE mode are ignored. Success is judged by mModel.isConnect(), not by
        // the message content.
        if (mModel.mode() == ICameraP2P.PLAYMODE.LIVE) {
            if (mModel.isConnect()) {
                L.d(TAG, "p2p connect success");
                mView.showVideoLoading(1, R.string.ipc_status_stream);
                mModel.startPlay();
                if (mModel.getLiveLastMuteValue() == -1) {
                    getMuteValue();
                } else {
                    resumeLastMute();
                }
            } else {
                L.d(TAG, "p2p connect failure");
                // A sleeping device shows the sleep tip and any other failure shows retry;
                // recording and talk are stopped in both cases.
                if (mModel.isDeviceSleep()) {
                    mView.errorCameraLiveUI(R.string.ipc_errmsg_device_sleep_tip, R.string.ipc_panel_open_camera);
                } else {
                    mView.errorCameraLiveUI(R.string.ipc_errmsg_stream_connectfail, R.string.ipc_panel_monitor_retry);
                }
                if (mModel.isRecording()) {
                    mModel.stopVideoRecord();
                }
                if (mModel.isTalking()) {
                    mModel.stopTalk();
                }
            }
        }
    }

    private void handlePlayMonitor(Message msg) {
        // Only when play succeeds (arg1 0) are wifi, clarity and temperature/humidity requested.
        if (msg.arg1 == 0) {
            L.d(TAG, "payMonitor success");
            mView.showCameraLiveUI();
            displayWifi();
            getVideoClarity();
            getTempAndHumidity();
        } else {
            L.d(TAG, "payMonitor failure");
            mView.errorMonitorUI(R.string.ipc_status_stream_failed, R.string.ipc_panel_monitor_retry);
        }
    }

    /**
     * 刷新wifi图标状态
     */
    public void displayWifi() {
        mModel.requestWifiSignal();
    }


    private void handleClarity(Message msg) {
        if (msg.arg1 == 0) {
            int clarity = (int) msg.obj;
            mView.setClarityView(clarity);
        } else {
            // Every clarity failure shows a toast, but the clarity view is reset only in portrait.
            if (isPortrait()) {
                mView.setClarityViewFail();
            }
            mView.showToast(R.string.fail, 1);
        }
    }

    private void handleMute(Message msg) {
        if (msg.arg1 == 0) {
            int mute = (int) msg.obj;
            mView.muteView(mute);
        } else {
            // Failures during onResume/onPause restore stay silent; after a user setMuteValue they
            // show a toast.
            if (muteNoToast) {
                return;
            }
            mView.showToast(R.string.fail, 1);
        }
    }

    private void handlegetMute(Message msg) {
        // Unlike handleMute, a failed query changes nothing and shows no toast.
        if (msg.arg1 == 0) {
            int mute = (int) msg.obj;
            mView.muteView(mute);
        }
    }

    private void handleMsgSnapShot(Message msg) {
        if (msg.arg1 == 0) {
            String imagePath = (String) msg.obj;
            String hint = mContext.getResources().getString(R.string.ipc_screenshot_saved_tips_android);
            mView.showPhoto(imagePath, hint);
        } else {
            mView.showToast(R.string.fail, 1);
        }
    }

    public void addPoint() {
        // isAddPoint is set after the snapshot call, even when permission was refused; it stays
        // true until handleMsgAddPoint, snapshotClick or handleRecordClick clears it.
        if (Constants.requestPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE, 10, R.string.pps_open_storage)) {
            String path = Constants.recordSnapshotPath(mModel.getDevId());
            mModel.snapShot(path);
        }
        isAddPoint = true;
    }

    private void handleMsgAddPoint(Message msg) {
        if (msg.arg1 == 0) {
            String imagePath = (String) msg.obj;
            mView.showAddPointView(imagePath);
        } else {
            mView.showToast(R.string.fail, 1);
        }
      // Cleared after each add-point result so the next 2017 result goes to handleMsgSnapShot.
      isAddPoint = false;
    }
}
