/*
 * Builds the rows of the camera settings page from what the camera reports, in a fixed order:
 * indicator light, sleep, motion alarm, motion tracking, then the battery and motion-area entries.
 * Rows for features the camera lacks are left out, so the list can be empty. Switch changes come
 * back through setSwitch, keyed by the row id. Dp reports from the camera ask the page, through
 * its handler, to rebuild the list.
 */
package com.tuya.smart.camera.newui.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.R;
import com.tuya.smart.camera.camerasdk.event.model.CameraNotifyModel;
import com.tuya.smart.camera.model.BaseCameraModel;
import com.tuya.smart.camera.newui.utils.DelegateUtil;
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;

import java.util.ArrayList;
import java.util.List;

import unnamed.ClickItem;
import unnamed.SettingItem;
import unnamed.SwitchItem;

/**
 * The camera settings list: a switch row for each on/off setting the camera has (the row's id is its dp id)
 * a row (id 145) for the battery page and one (id 169) for the motion area; a switch is written to its dp, and each dp report of the camera
 * (message 1) has the list shown again.
 */
public class CameraSettingModel extends BaseCameraModel {
    public CameraSettingModel(Context context, String devId, SafeHandler handler) {
        super(context, devId, handler);
    }

    /**
     * Builds a new list on each call and reads each setting's current state from the camera, so a
     * call made after a dp report picks up the new values.
     */
    public List<IDisplayableItem> getListShowData() {
        List<IDisplayableItem> items = new ArrayList<>();
        if (mTuyaSmartCamera.isSupportIndicatorLight()) {
            items.add(switchItem(101, R.string.camera_settings_indicator, mTuyaSmartCamera.isIndicatorLightOpen()));
        }
        if (mTuyaSmartCamera.isSupportSleep()) {
            items.add(switchItem(105, R.string.camera_settings_sleep, mTuyaSmartCamera.isSleepOpen()));
        }
        if (mTuyaSmartCamera.isSupportMotionMonitor()) {
            items.add(switchItem(134, R.string.camera_settings_motion_alarm, mTuyaSmartCamera.isMotionMonitorOpen()));
        }
        if (mTuyaSmartCamera.isSupportMotionTracking()) {
            items.add(switchItem(161, R.string.camera_settings_motion_tracking, mTuyaSmartCamera.isMotionTrackingOpen()));
        }
        if (mTuyaSmartCamera.isSupportElectric()) {
            // Click rows carry no value text. Their ids 145 and 169 are not handled by setSwitch.
            ClickItem electric = DelegateUtil.generateClickItem(mContext.getString(R.string.camera_settings_electric), null, null, SettingItem.ItemStyle.SINGLE, true);
            electric.setId(145);
            items.add(electric);
        }
        if (mTuyaSmartCamera.isSupportMotionDesignateScreenSetting()) {
            ClickItem area = DelegateUtil.generateClickItem(mContext.getString(R.string.ipc_motion_area), null, null, SettingItem.ItemStyle.SINGLE, true);
            area.setId(169);
            items.add(area);
        }
        return items;
    }

    private SwitchItem switchItem(int dpId, int title, boolean open) {
        SwitchItem item = DelegateUtil.generateSwitchItem(mContext.getString(title), null, SettingItem.ItemStyle.SINGLE, open);
        item.setId(dpId);
        return item;
    }

    /**
     * The dp id picks the camera call; an id that matches none of the four, such as 145 or 169,
     * does nothing. The new state is not stored here, so a row shows it only after the next
     * rebuild reads it from the camera.
     */
    public void setSwitch(int dpId, boolean open) {
        if (dpId == 101) {
            mTuyaSmartCamera.enableIndicatorLight(open, null);
        } else if (dpId == 105) {
            mTuyaSmartCamera.enableSleep(open, null);
        } else if (dpId == 134) {
            mTuyaSmartCamera.enableMovementCheck(open, null);
        } else if (dpId == 161) {
            mTuyaSmartCamera.enableMotionTrackingSwitch(open, null);
        }
    }

    @Override
    public void onEventMainThread(CameraNotifyModel event) {
        super.onEventMainThread(event);
        // Only dp reports ask for a refresh; every event is still passed to the base class first.
        if (event.getAction() == CameraNotifyModel.ACTION.DP_UPDATE) {
            mHandler.sendEmptyMessage(1);
        }
    }
}
