/*
 * Shows a camera's running and newest firmware versions and drives its upgrade through camera-SDK
 * events. onCreate builds the camera object from the device bean found by the intent's devId,
 * registers on the event bus and asks for a version check. The answers come back as
 * FIRMWARE_UPGRADE events in onEventMainThread. That method fills the version line, enables
 * Upgrade only when an upgrade is offered, and puts progress and results in the status line. A
 * finished upgrade starts a new check so the versions refresh, and onDestroy unregisters before it
 * releases the camera.
 */
package com.tuya.smart.camera.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.camera.R;
import com.tuya.smart.camera.camerasdk.CameraSdkProvider;
import com.tuya.smart.camera.camerasdk.ITuyaSmartCamera;
import com.tuya.smart.camera.camerasdk.TuyaSmartCameraFactory;
import com.tuya.smart.camera.camerasdk.bean.CameraUpgradeInfoBean;
import com.tuya.smart.camera.camerasdk.event.CameraNotifyEvent;
import com.tuya.smart.camera.camerasdk.event.model.CameraNotifyModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

/**
 * A camera's firmware page (route "old_firmwareinfo", extra "extra_camera_uuid": its devId): the running and the
 * newest version; Upgrade installs the newest and shows its progress.
 */
public class CameraFirmwareActivity extends Activity implements CameraNotifyEvent {
    /**
     * The camera built in onCreate; the click handler and each event use it, and onDestroy
     * releases it.
     */
    private ITuyaSmartCamera mCamera;
    private TextView mStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity_firmware);
        mStatus = (TextView) findViewById(R.id.camera_firmware_status);
        mCamera = TuyaSmartCameraFactory.generateTuyaSmartCamera(CameraSdkProvider.TUYA,
                TuyaHomeSdk.getDataInstance().getDeviceBean(getIntent().getStringExtra("extra_camera_uuid")));
        // Registered before the check below is started, so its answer is not posted while nothing
        // listens.
        TuyaSmartSdk.getEventBus().register(this);
        findViewById(R.id.camera_firmware_upgrade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled at once so a second tap sends no second request; a later REQUEST_STATUS
                // event sets it again from the upgrade status.
                v.setEnabled(false);
                mCamera.requestFirmwareUpgrade();
            }
        });
        mCamera.checkFirmwareVersionUpdate();
    }

    @Override
    public void onEventMainThread(CameraNotifyModel model) {
        // The bus carries every camera event; all but the firmware ones end here.
        if (model.getAction() != CameraNotifyModel.ACTION.FIRMWARE_UPGRADE) {
            return;
        }
        // The upgrade info is read from the camera at each event, not from the event, so it
        // reflects the camera's latest report.
        CameraUpgradeInfoBean info = mCamera.getUpGradeInfo();
        switch (model.getSubAction()) {
            case REQUEST_STATUS:
                ((TextView) findViewById(R.id.camera_firmware_version)).setText(
                        getString(R.string.ipc_firmware_version, info.getCurrentVersion(), info.getVersion()));
                // Upgrade is enabled only when the report's upgrade status is 1; any other value,
                // such as 0, leaves it disabled.
                findViewById(R.id.camera_firmware_upgrade).setEnabled(info.getInfoBean().getUpgradeStatus() == 1);
                break;
            case PROGRESS:
                mStatus.setText(getString(R.string.ipc_firmware_progress, model.getObj()));
                break;
            case OVER:
                mStatus.setText(R.string.ipc_firmware_done);
                // Checking again after OVER brings a REQUEST_STATUS event, which shows the new
                // running version and resets the button.
                mCamera.checkFirmwareVersionUpdate();
                break;
            default:
                // Any other sub-action clears the status line on success (status 1) and shows the
                // event's error message otherwise.
                mStatus.setText(model.getStatus() == 1 ? "" : model.getErrorMsg());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered first, so no event reaches this page once its camera is destroyed.
        TuyaSmartSdk.getEventBus().unregister(this);
        mCamera.onDestroy();
        super.onDestroy();
    }
}
