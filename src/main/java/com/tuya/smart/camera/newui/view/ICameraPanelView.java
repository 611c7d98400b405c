/*
 * Commands that a camera panel presenter sends to the live-video page: talkback and call mode,
 * loading and error states, toolbar and PTZ visibility, snapshots, recording refresh, clarity,
 * mute, Wi-Fi signal and version-check results. Every method is a one-way command except
 * isScreenOperatorVisible, which is the only one returning a value for the presenter to read.
 */
package com.tuya.smart.camera.newui.view;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;

/** The camera panel page, as its presenter drives it. */
public interface ICameraPanelView {
    void changeBtTalkbackStatus(boolean talking, int callMode);

    void noDeviceOnline();

    void screenViewConfigurationChanged(boolean portrait);

    /**
     * errorCameraLiveUI and errorMonitorUI take the same pair of ids: a tip and a button.
     */
    void errorCameraLiveUI(int tipResId, int buttonResId);

    void showVideoLoading(int state, int tipResId);

    void allControllerBtnEnableState(boolean enable);

    void screenToolBarShow(boolean show);

    boolean isScreenOperatorVisible();

    void screenFullPtzShow(boolean show);

    void stopSingleSpeakingWithOutMute();

    void showToast(int resId, int type);

    void startSnapshot();

    void versionCheckSuccCallback(String version, UpgradeInfoBean bean);

    void dissmissPhoto();

    void updateWifiSignal(String signal);

    void changeCallmodeView(int callMode);

    void stopRecordRefresh();

    void otherControllerBtnEableByRecordState(boolean enable);

    void startVideoSnapshot();

    void showPhoto(String path, String hint);

    void startRecordRefresh();

    void updateTitle(String title);

    void showCameraLiveUI();

    void errorMonitorUI(int tipResId, int buttonResId);

    void setClarityView(int clarity);

    void setClarityViewFail();

    void muteView(int mute);

    void showAddPointView(String path);
}
