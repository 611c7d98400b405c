package com.tuya.smart.panelcaller.api;

import android.app.Activity;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

/** The panel caller service, found in the service registry by this class's name: opens a device's or group's panel. */
public abstract class AbsPanelCallerService {
    /**
     * Opens the panel of the given group.
     */
    public abstract void goPanel(Activity activity, GroupBean group, boolean admin);

    public abstract void goPanel(Activity activity, DeviceBean device);

    /**
     * Cancels a pending panel opening.
     */
    public abstract void cancel();

    public abstract void onDestroy();
}
