/*
 * Wraps one camera device for the camera screens. The constructor looks the device up by id in the
 * home SDK cache, registers on the SDK event bus, picks the P2P provider from the device's skills,
 * then builds and initializes the camera through the factory. Lifecycle calls track whether the
 * page is in front. Notify events close the camera flow when the device is removed, or refresh the
 * cached device when it is updated. Getters return null, false or true when no device was found,
 * so callers must check isInitCamera before using the camera.
 */
package com.tuya.smart.camera.model;

import android.content.Context;
import android.os.Build;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.R;
import com.tuya.smart.camera.camerasdk.CameraSdkProvider;
import com.tuya.smart.camera.camerasdk.ITuyaSmartCamera;
import com.tuya.smart.camera.camerasdk.TuyaSmartCameraFactory;
import com.tuya.smart.camera.camerasdk.event.CameraNotifyEvent;
import com.tuya.smart.camera.camerasdk.event.model.CameraNotifyModel;
import com.tuya.smart.camera.factory.base.model.IPanelModel;
import com.tuya.smart.camera.utils.CameraConstant;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.Map;

import unnamed.ToastUtils;

abstract public class BaseCameraModel extends BaseModel implements CameraNotifyEvent,
        IPanelModel {
    /**
     * Cached device; it is null when the lookup by id failed, or after an update lookup returns
     * nothing.
     */
    protected DeviceBean mDeviceBean;

    /**
     * Stays null unless the constructor reaches the factory call.
     */
    protected ITuyaSmartCamera mTuyaSmartCamera;

    protected CameraSdkProvider sdkProvider;

    /** The camera's page is in front (between onResume and onPause). */
    protected boolean isFont;

    /**
     * The device must be in the home SDK cache when this model is built; otherwise the camera flow
     * is finished at once.
     */
    public BaseCameraModel(Context context, String devId, SafeHandler handler) {
        super(context, handler);

        mDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (mDeviceBean != null) {
            TuyaSmartSdk.getEventBus().register(this);
            Map<String, Object> skillMap = mDeviceBean.getSkills();
            // A device with no skills, or an empty skill map, defaults to TUTK.
            if (skillMap == null || skillMap.size() == 0) {
                sdkProvider = CameraSdkProvider.TUTK;
            } else {
                // An Integer 1 under "p2pType" selects TUTK; any other value, or none, selects TUYA.
                if (Integer.valueOf(1).equals(skillMap.get("p2pType"))) {
                    sdkProvider = CameraSdkProvider.TUTK;
                } else {
                    sdkProvider = CameraSdkProvider.TUYA;
                }
            }
            // TUTK needs API 21 or higher. On older systems a toast is shown, the flow is finished
            // and the camera is never created, so isInitCamera returns false. The event-bus
            // registration above stays in place.
            if (sdkProvider == CameraSdkProvider.TUTK && Build.VERSION.SDK_INT < 21) {
                ToastUtils.showText(mContext, R.string.ipc_tutk_not_support);
                CameraConstant.finishCamera();
                return;
            }
            mTuyaSmartCamera = TuyaSmartCameraFactory.generateTuyaSmartCamera(sdkProvider, mDeviceBean);
            mTuyaSmartCamera.init(devId);
        } else {
            // No device means no event-bus registration and no camera.
            CameraConstant.finishCamera();
        }
    }

    /**
     * Re-reads the device by its current id so that name, online state and share flag reflect the
     * latest data.
     */
    protected void updateDeviceBean() {
        if (mDeviceBean != null) {
            mDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDeviceBean.getDevId());
        }
    }

    @Override
    public boolean isInitCamera() {
        return mTuyaSmartCamera != null;
    }

    @Override
    public String getDeviceName() {
        return mDeviceBean != null ? mDeviceBean.getName() : null;
    }

    @Override
    public String getProductId() {
        return mDeviceBean != null ? mDeviceBean.getProductId() : null;
    }

    @Override
    public boolean inOnline() {
        // An unknown device reports as offline.
        if (mDeviceBean != null) {
            return mDeviceBean.getIsOnline();
        }
        return false;
    }

    @Override
    public void onPause() {
        isFont = false;
    }

    @Override
    public void onResume() {
        isFont = true;
    }

    @Override
    public CameraSdkProvider getSdkProvider() {
        return sdkProvider;
    }

    @Override
    public String getDevId() {
        return mDeviceBean != null ? mDeviceBean.getDevId() : null;
    }

    @Override
    public String getUUID() {
        return mDeviceBean != null ? mDeviceBean.getUuid() : null;
    }

    @Override
    public void onEventMainThread(CameraNotifyModel event) {
        // Removal ends the whole camera flow. An update only refreshes the cached bean before
        // notifying the view.
        if (CameraNotifyModel.ACTION.DEVICE_REMOVE == event.getAction()) {
            CameraConstant.finishCamera();
        } else if (CameraNotifyModel.ACTION.DEVICE_UPDATE == event.getAction()) {
            updateDeviceBean();
            // tell the view that the device data has changed
            mHandler.sendEmptyMessage(2070);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters only when the constructor registered, which it does exactly when a device
        // was found.
        if (mDeviceBean != null) {
            TuyaSmartSdk.getEventBus().unregister(this);
        }
    }

    @Override
    public boolean isConnect() {
        return mTuyaSmartCamera.isConnecting() ? true : false;
    }

    @Override
    public boolean isShare() {
        // A missing device is treated as shared.
        return mDeviceBean != null ? mDeviceBean.getIsShare() : true;
    }
}
