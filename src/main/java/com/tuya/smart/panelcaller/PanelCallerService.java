package com.tuya.smart.panelcaller;

import android.app.Activity;
import android.content.Intent;

import com.tuya.smart.camera.newui.activity.CameraPanelActivity;
import com.tuya.smart.panel.base.activity.DevicePanelActivity;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

/**
 * Opens the panel page of a device ("devId"; a camera, category "sp", gets its live panel with
 * "extra_camera_uuid") or of a group ("groupId").
 */
public class PanelCallerService extends AbsPanelCallerService {
    @Override
    public void goPanel(Activity activity, GroupBean group, boolean admin) {
        // Only the group id is sent; the panel page loads the group from it.
        activity.startActivity(new Intent(activity, DevicePanelActivity.class).putExtra("groupId", group.getId()));
    }

    @Override
    public void goPanel(Activity activity, DeviceBean device) {
        // A device without a product bean opens the normal panel.
        if (device.getProductBean() != null && "sp".equals(device.getProductBean().getCategory())) {
            activity.startActivity(new Intent(activity, CameraPanelActivity.class).putExtra("extra_camera_uuid", device.getDevId()));
            // Returns so only the camera page opens.
            return;
        }
        activity.startActivity(new Intent(activity, DevicePanelActivity.class).putExtra("devId", device.getDevId()));
    }

    /** Panels open at once, so nothing is pending. */
    @Override
    public void cancel() {
    }

    /**
     * Nothing is held, so there is nothing to release.
     */
    @Override
    public void onDestroy() {
    }
}
