/*
 * A single camera's live panel. onCreate registers a headset receiver and builds the presenter,
 * and closes the page at once if the camera isn't initialized. Otherwise it attaches the video
 * view, creates the function buttons and wires the stream, sound, clarity, sleep, cloud, settings
 * and PTZ controls. A function button calls its func's onOperate with this page's handler, and
 * handleMessage turns the code that comes back into a presenter call or a page to open. The
 * presenter answers through the ICameraPanelView methods, which update the status line, the retry
 * button and the buttons' states.
 */
package com.tuya.smart.camera.newui.activity;

import android.bluetooth.BluetoothHeadset;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.camera.R;
import com.tuya.smart.camera.activity.BaseCameraActivity;
import com.tuya.smart.camera.bean.ControlFuncBean;
import com.tuya.smart.camera.camerasdk.broadcast.HeadsetPlugReceiver;
import com.tuya.smart.camera.camerasdk.ITuyaSmartCamera;
import com.tuya.smart.camera.camerasdk.TuyaSmartCameraFactory;
import com.tuya.smart.camera.camerasdk.mode.PTZDirection;
import com.tuya.smart.camera.local.activity.LocalPhotoOrVideoActivity;
import com.tuya.smart.camera.newui.presenter.CameraPanelPresenter;
import com.tuya.smart.camera.newui.view.ICameraPanelView;
import com.tuya.smart.camera.typlayer.func.panel.CutFunc;
import com.tuya.smart.camera.typlayer.func.panel.IPanelFunc;
import com.tuya.smart.camera.typlayer.func.panel.MonitorCheckFunc;
import com.tuya.smart.camera.typlayer.func.panel.PhotosFunc;
import com.tuya.smart.camera.typlayer.func.panel.PtzFunc;
import com.tuya.smart.camera.typlayer.func.panel.RecordFunc;
import com.tuya.smart.camera.typlayer.func.panel.TalkFunc;
import com.tuya.smart.camera.utils.CameraConstant;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.utils.DialogUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.UrlRouter;

/**
 * A camera's live panel (extra "extra_camera_uuid": its devId), opened by a tap on a camera row: the stream's
 * state, Wi-Fi, sound, clarity and sleep, and the panel buttons (talk, record, snapshot, PTZ, motion alarms,
 * album), which post their codes (91293-91300) to this page's handler.
 */
public class CameraPanelActivity extends BaseCameraActivity implements ICameraPanelView, Handler.Callback {
    /** The routes of the camera's cloud playback and settings pages. */
    static final String ROUTE_CLOUD = "camera_cloud";
    /**
     * Both routes are opened through open, which adds the devId.
     */
    static final String ROUTE_SETTING = "camera_setting";

    private CameraPanelPresenter mPresenter;
    /**
     * A second camera object, built from the presenter's SDK provider, that this page owns for the
     * function buttons and destroys in onDestroy.
     */
    private ITuyaSmartCamera mFuncCamera;
    /**
     * Buttons are added in this list's order and found again by tag. If two funcs shared an id,
     * refreshFuncs would update only the first matching button.
     */
    private final List<IPanelFunc> mFuncs = new ArrayList<>();
    /**
     * Uses this page as its callback, so codes that the funcs post arrive in handleMessage on the
     * thread that built the page.
     */
    private final Handler mHandler = new Handler(this);
    private ViewGroup mFuncBar;
    private TextView mStatus;
    private Button mRetry;
    private TextView mPhoto;

    private final HeadsetPlugReceiver mHeadsetReceiver = new HeadsetPlugReceiver();

    @Override
    protected boolean isUseCustomTheme() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_panel_activity);
        // Paired with detachActivity in onDestroy.
        CameraConstant.attachActivity(this);
        // The talk's audio follows a plugged or unplugged headset while the panel is open.
        IntentFilter headset = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        headset.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        headset.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        // Registration comes before the init check below. A page that finishes at once is still
        // registered, and onDestroy, which still runs after finishing in onCreate, unregisters it.
        registerReceiver(mHeadsetReceiver, headset);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        mStatus = (TextView) findViewById(R.id.camera_panel_status);
        mRetry = (Button) findViewById(R.id.camera_panel_retry);
        mPhoto = (TextView) findViewById(R.id.camera_panel_photo);
        mFuncBar = (ViewGroup) findViewById(R.id.camera_panel_funcs);
        // The presenter exists before the check, so onDestroy always has one to release, even when
        // the page closes here.
        mPresenter = new CameraPanelPresenter(this, mDevId, this);
        if (!mPresenter.checkCameraInit()) {
            // An uninitialized camera closes the page before any control is set up; the return
            // skips the rest of onCreate.
            finish();
            return;
        }
        setTitle(mPresenter.getDeviceName());
        mPresenter.generateMonitor(findViewById(R.id.camera_panel_video));
        initFuncs();
        mRetry.setOnClickListener(v -> mPresenter.doRetry());
        findViewById(R.id.camera_panel_mute).setOnClickListener(v -> mPresenter.setMuteValue());
        findViewById(R.id.camera_panel_clarity).setOnClickListener(v -> mPresenter.setVideoClarity());
        // The sleep button shows only when the presenter reports that the camera supports sleep.
        findViewById(R.id.camera_panel_sleep).setVisibility(mPresenter.issupportSleep() ? View.VISIBLE : View.GONE);
        findViewById(R.id.camera_panel_sleep).setOnClickListener(v -> mPresenter.deviceSleepClick());
        findViewById(R.id.camera_panel_cloud).setOnClickListener(v -> gotoCloud());
        // A shared device gets no settings button.
        findViewById(R.id.camera_panel_setting).setVisibility(mPresenter.isNotShare() ? View.VISIBLE : View.GONE);
        findViewById(R.id.camera_panel_setting).setOnClickListener(v -> open(ROUTE_SETTING));
        // Each arrow starts a move when pressed and stops it when released.
        ptzButton(R.id.camera_panel_ptz_up, PTZDirection.UP);
        ptzButton(R.id.camera_panel_ptz_down, PTZDirection.DOWN);
        ptzButton(R.id.camera_panel_ptz_left, PTZDirection.LEFT);
        ptzButton(R.id.camera_panel_ptz_right, PTZDirection.RIGHT);
    }

    private void initFuncs() {
        // Built from the presenter's SDK provider and the home cache's device bean for this devId.
        mFuncCamera = TuyaSmartCameraFactory.generateTuyaSmartCamera(mPresenter.getSdkProvider(),
                TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId));
        mFuncs.add(new TalkFunc(mFuncCamera));
        mFuncs.add(new RecordFunc(mFuncCamera, mDevId));
        mFuncs.add(new CutFunc(mFuncCamera, mDevId));
        // The PTZ func is added only when it is supported, so the bar has either five or six
        // buttons.
        if (mPresenter.isSupportPTZ()) {
            mFuncs.add(new PtzFunc(mFuncCamera, 0));
        }
        mFuncs.add(new MonitorCheckFunc(mFuncCamera));
        mFuncs.add(new PhotosFunc(mFuncCamera));
        for (final IPanelFunc func : mFuncs) {
            ControlFuncBean bean = func.getControlBean();
            Button button = new Button(this);
            // refreshFuncs looks a button up by func.getID(), so this bean id has to match it or
            // the button won't be found.
            button.setTag(bean.getId());
            button.setText(bean.getName());
            button.setContentDescription(bean.getContentDescription());
            button.setBackgroundResource(bean.getFuncRes());
            // A tap doesn't act by itself: the func gets its id and the handler and may post one
            // of the panel codes back to handleMessage.
            button.setOnClickListener(v -> func.onOperate(func.getID(), mHandler));
            mFuncBar.addView(button);
        }
        // The first refresh gives each button the status from its bean.
        refreshFuncs();
    }

    /** Shows each button's state: selected, or disabled. */
    private void refreshFuncs() {
        for (IPanelFunc func : mFuncs) {
            View button = mFuncBar.findViewWithTag(func.getID());
            ControlFuncBean.STATUS status = func.getControlBean().getStatus();
            // SELECT shows as selected and UN_ENABLE as disabled; any other status leaves the
            // button enabled and unselected.
            button.setSelected(status == ControlFuncBean.STATUS.SELECT);
            button.setEnabled(status != ControlFuncBean.STATUS.UN_ENABLE);
        }
    }

    /** Enables or disables the stream's buttons (all but the motion alarms and the album). */
    private void enableStreamFuncs(boolean enable, boolean withRecord) {
        for (IPanelFunc func : mFuncs) {
            // MonitorCheckFunc and PhotosFunc never change here, and RecordFunc changes only when
            // withRecord is true. For example, enable=false with withRecord=false disables talk,
            // snapshot and PTZ but leaves the record button as it was.
            if (!(func instanceof MonitorCheckFunc || func instanceof PhotosFunc || (func instanceof RecordFunc && !withRecord))) {
                // Enabling sets UN_SELECT, which also clears any selected look.
                func.setStatus(enable ? ControlFuncBean.STATUS.UN_SELECT : ControlFuncBean.STATUS.UN_ENABLE);
            }
        }
        refreshFuncs();
    }

    private void ptzButton(int id, final PTZDirection direction) {
        findViewById(id).setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mPresenter.setPointDirection(direction);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                mPresenter.stopPTZ();
            }
            // Only down and up are acted on; returning false leaves the touch to the view's own
            // handling.
            return false;
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Each handled code returns true; any other code returns false so that the message isn't
        // consumed.
        switch (msg.what) {
            case 91293:
                mPresenter.talkBackClick();
                break;
            case 91294:
                mPresenter.handleRecordClick();
                break;
            case 91295:
                mPresenter.snapshotClick();
                break;
            case 91296:
                View ptz = findViewById(R.id.camera_panel_ptz);
                // Toggles the PTZ overlay from its current visibility.
                screenFullPtzShow(ptz.getVisibility() != View.VISIBLE);
                break;
            case 91297:
                // The motion list opens only when checkRecordingAction returns false, the same
                // guard that the album and cloud pages use.
                if (!mPresenter.checkRecordingAction()) {
                    startActivity(MoreMotionActivity.getCameraMoreMotionActivityIntent(mDevId,
                            mPresenter.getCurrentPlaybackDay(), this));
                }
                break;
            case 91300:
                if (!mPresenter.checkRecordingAction()) {
                    startActivity(LocalPhotoOrVideoActivity.getLocalPhotoOrVideoActivityIntent(this, 1, mDevId));
                }
                break;
            default:
                return false;
        }
        return true;
    }

    /** The cloud playback page: the P2P link is dropped when this page pauses. */
    private void gotoCloud() {
        if (!mPresenter.checkRecordingAction()) {
            // markGotoCloud runs before the route opens, so the flag is already set when this
            // page's onPause reaches the presenter.
            mPresenter.markGotoCloud();
            open(ROUTE_CLOUD);
        }
    }

    private void open(String route) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", mDevId);
        // The settings, cloud and firmware routes all go through here with the devId under the
        // same extra key.
        UrlRouter.execute(UrlRouter.makeBuilder(this, route, bundle));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The presenter resumes after the base class, and on pause it is told before the base
        // class.
        mPresenter.onResume();
    }

    @Override
    protected void onPause() {
        mPresenter.onPause();
        super.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mPresenter.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        // Pending func messages are dropped first, so none reaches handleMessage after the
        // presenter is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        mPresenter.onDestroy();
        if (mFuncCamera != null) {
            // The page's own camera object is null when onCreate returned early.
            mFuncCamera.onDestroy();
        }
        CameraConstant.detachActivity(this);
        // Always matches the registration at the top of onCreate.
        unregisterReceiver(mHeadsetReceiver);
        super.onDestroy();
    }

    @Override
    protected String getPageName() {
        return "CameraPanelActivity";
    }

    private void showStatus(int tipResId, int buttonResId) {
        mStatus.setVisibility(View.VISIBLE);
        mStatus.setText(tipResId);
        // A buttonResId of 0 hides the retry button; any other id becomes its text. For example,
        // showVideoLoading(3, tip) shows a retry button, and any other state hides it.
        mRetry.setVisibility(buttonResId == 0 ? View.GONE : View.VISIBLE);
        if (buttonResId != 0) {
            mRetry.setText(buttonResId);
        }
    }

    @Override
    public void changeBtTalkbackStatus(boolean talking, int callMode) {
        // Redraws every button from its func's current status.
        refreshFuncs();
    }

    @Override
    public void noDeviceOnline() {
        showStatus(R.string.camera_panel_offline, 0);
        // Going offline disables every stream button, record included, and offers no retry.
        enableStreamFuncs(false, true);
    }

    @Override
    public void screenViewConfigurationChanged(boolean portrait) {
        screenToolBarShow(portrait);
    }

    @Override
    public void errorCameraLiveUI(int tipResId, int buttonResId) {
        showStatus(tipResId, buttonResId);
        // errorMonitorUI shares this path.
        enableStreamFuncs(false, true);
    }

    @Override
    public void showVideoLoading(int state, int tipResId) {
        // state 3: the wake or the stream failed, and a retry is offered
        showStatus(tipResId, state == 3 ? R.string.ipc_panel_monitor_retry : 0);
    }

    @Override
    public void allControllerBtnEnableState(boolean enable) {
        // With withRecord true, the record button follows the other stream buttons.
        enableStreamFuncs(enable, true);
    }

    @Override
    public void screenToolBarShow(boolean show) {
        mToolBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean isScreenOperatorVisible() {
        // The toolbar's visibility is the only signal this page uses for whether its overlay
        // controls are showing.
        return mToolBar.getVisibility() == View.VISIBLE;
    }

    @Override
    public void screenFullPtzShow(boolean show) {
        findViewById(R.id.camera_panel_ptz).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void stopSingleSpeakingWithOutMute() {
        refreshFuncs();
    }

    @Override
    public void showToast(int resId, int type) {
        // The type argument doesn't change the toast, which is always short.
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void startSnapshot() {
    }

    /** A newer firmware: confirming opens the camera's firmware page. */
    @Override
    public void versionCheckSuccCallback(String version, UpgradeInfoBean bean) {
        DialogUtil.showConfirmAndCancelDialog(this, getString(R.string.point_out), getString(R.string.camera_panel_firmware, version),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button opens the "old_firmwareinfo" route; cancel just
                        // closes the dialog.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            open("old_firmwareinfo");
                        }
                    }
                });
    }

    @Override
    public void dissmissPhoto() {
        mPhoto.setVisibility(View.GONE);
    }

    @Override
    public void updateWifiSignal(String signal) {
        ((TextView) findViewById(R.id.camera_panel_wifi)).setText(signal == null ? ""
                : getString(R.string.camera_panel_wifi, signal));
    }

    @Override
    public void changeCallmodeView(int callMode) {
    }

    @Override
    public void stopRecordRefresh() {
        refreshFuncs();
    }

    @Override
    public void otherControllerBtnEableByRecordState(boolean enable) {
        // Record stays out of this change; see enableStreamFuncs.
        enableStreamFuncs(enable, false);
    }

    @Override
    public void startVideoSnapshot() {
    }

    @Override
    public void showPhoto(String path, String hint) {
        mPhoto.setVisibility(View.VISIBLE);
        mPhoto.setText(hint);
        mPhoto.setTag(path);
        // The presenter's earlier dismiss handling runs before a new dismissPhotoDelay(3000) is
        // scheduled for this photo.
        mPresenter.dismissPhotoHandle();
        mPresenter.dismissPhotoDelay(3000);
    }

    @Override
    public void startRecordRefresh() {
        refreshFuncs();
    }

    @Override
    public void updateTitle(String title) {
        setTitle(title);
    }

    @Override
    public void showCameraLiveUI() {
        // A live stream hides the status line and retry button and turns every stream button back
        // on.
        mStatus.setVisibility(View.GONE);
        mRetry.setVisibility(View.GONE);
        enableStreamFuncs(true, true);
    }

    @Override
    public void errorMonitorUI(int tipResId, int buttonResId) {
        errorCameraLiveUI(tipResId, buttonResId);
    }

    @Override
    public void setClarityView(int clarity) {
        ((TextView) findViewById(R.id.camera_panel_clarity)).setText(clarity == 4
                ? R.string.camera_panel_clarity_hd : R.string.camera_panel_clarity_sd);
    }

    @Override
    public void setClarityViewFail() {
    }

    @Override
    public void muteView(int mute) {
        // A mute value of 0 shows the button as selected; any other value shows it unselected.
        findViewById(R.id.camera_panel_mute).setSelected(mute == 0);
    }

    @Override
    public void showAddPointView(String path) {
        // Stores the path on the photo view without showing the view.
        mPhoto.setTag(path);
    }
}
