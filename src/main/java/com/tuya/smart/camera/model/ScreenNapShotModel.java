/*
 * Keeps one pending motion-detection region for a camera. setScreenNapShot builds it from screen
 * coordinates, publishScreenNapshot sends it as JSON, and cancelSnapshot drops it.
 * getScreenNapShot reads the camera's current setting, replaces the pending region and reports it
 * to the handler. Motion-monitor events that confirm a screen setting are forwarded as
 * MSG_SCREENSHOT_SET. setScreenNapShot or getScreenNapShot must run before publishing, or nothing
 * is sent.
 */
package com.tuya.smart.camera.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.bean.CameraMotionDesignatedScreenBean;
import com.tuya.smart.camera.camerasdk.event.model.CameraNotifyModel;
import com.tuya.smart.camera.utils.Constants;
import com.tuyasmart.stencil.utils.MessageUtil;

import unnamed.ScreenUtils;

public class ScreenNapShotModel extends BaseCameraModel implements IScreenNapShotModel {

    public static final int MSG_SCREENSHOT_SET = 10001;

    public static final int MSG_SCREENSHOT_GET = 10002;
    /**
     * Pending region; null means nothing to publish. It is created lazily by set, replaced by get
     * and cleared by cancel.
     */
    private CameraMotionDesignatedScreenBean motionDesignatedScreenBean;

    public ScreenNapShotModel(Context context, String devId, SafeHandler handler) {
        super(context, devId, handler);
    }

    @Override
    public void setScreenNapShot(int startX, int startY, int endX, int endY) {
        if (motionDesignatedScreenBean == null)
            motionDesignatedScreenBean = new CameraMotionDesignatedScreenBean();
        // Only a single region is kept, stored as region0, so the count is fixed at 1.
        motionDesignatedScreenBean.setNum(1);

        // Converts view coordinates to the device's region using the screen scale factors and font
        // sizes held in ScreenUtils.
        CameraMotionDesignatedScreenBean.Region region =
                Constants.nativeToRegion(startX, startY, endX, endY,
                        ScreenUtils.scaleWidth, ScreenUtils.scaleHeight,
                        ScreenUtils.largeFontSize,
                        ScreenUtils.smallFontSize);
        motionDesignatedScreenBean.setRegion0(region);
    }

    @Override
    public void publishScreenNapshot() {
        // Sends nothing if the camera lacks this feature or no region is pending, for example
        // right after cancelSnapshot.
        if (mTuyaSmartCamera.isSupportMotionDesignateScreenSetting()
                && motionDesignatedScreenBean != null) {
            String param = JSONObject.toJSONString(motionDesignatedScreenBean);
            mTuyaSmartCamera.requestMotionDesignatedScreenSetting(param);
        }
    }

    @Override
    public void cancelSnapshot() {
        motionDesignatedScreenBean = null;
    }

    @Override
    public void getScreenNapShot() {
        // An unsupported camera gets no reply message at all.
        if (mTuyaSmartCamera.isSupportMotionDesignateScreenSetting()) {
            String screenSetting = (String) mTuyaSmartCamera.getMotionDesignateScreenSetting();
            if (!TextUtils.isEmpty(screenSetting)) {
                motionDesignatedScreenBean =
                        JSONObject.parseObject(screenSetting, CameraMotionDesignatedScreenBean.class);
                // arg 0 carries the parsed bean. The bean also becomes pending, so a later publish
                // resends it.
                mHandler.sendMessage(MessageUtil.getMessage(MSG_SCREENSHOT_GET, 0, motionDesignatedScreenBean));
            } else {
                // arg 1 signals that the camera has no stored setting.
                mHandler.sendMessage(MessageUtil.getMessage(MSG_SCREENSHOT_GET, 1));
            }
        }
    }

    @Override
    public void onEventMainThread(CameraNotifyModel event) {
        // Runs the base handling first, so removal and update events still close the flow or
        // refresh the device.
        super.onEventMainThread(event);
        switch (event.getAction()) {
            case MOTION_MONITOR:
                motionMonitorEventDeal(event);
                break;
        }
    }

    private void motionMonitorEventDeal(CameraNotifyModel event) {
        if (CameraNotifyModel.SUB_ACTION.MOTION_SCREEN_SETTING.equals(event.getSubAction())) {
            // Only status 1 is reported; other statuses are ignored.
            if (event.getStatus() == 1) {
                resultSuccess(MSG_SCREENSHOT_SET, event.getObj());
            }
        }
    }
}
