package com.tuya.smart.panelcaller;

import android.app.Activity;
import android.content.Intent;

import com.tuya.smart.panel.base.activity.DevicePanelActivity;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

/** Opens the panel page of a device ("devId") or of a group ("groupId", with the manage permission "admin"). */
public class PanelCallerService extends AbsPanelCallerService {
    @Override
    public void goPanel(Activity activity, GroupBean group, boolean admin) {
        activity.startActivity(new Intent(activity, DevicePanelActivity.class).putExtra("groupId", group.getId()).putExtra("admin", admin));
    }

    @Override
    public void goPanel(Activity activity, DeviceBean device) {
        activity.startActivity(new Intent(activity, DevicePanelActivity.class).putExtra("devId", device.getDevId()));
    }

    /** Panels open at once, so nothing is pending. */
    @Override
    public void cancel() {
    }

    @Override
    public void onDestroy() {
    }
}
