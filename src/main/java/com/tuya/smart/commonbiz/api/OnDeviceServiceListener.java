package com.tuya.smart.commonbiz.api;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.List;

/** Told by the device service of the devices and groups of the current home changing. */
public interface OnDeviceServiceListener {
    /**
     * Devices are keyed by their String devId and groups by a long groupId.
     */
    void onDeviceAdd(String devId);

    void onDeviceRemoved(String devId);

    void onDeviceNameChanged(String devId, String name);

    void onGroupAdd(long groupId);

    void onGroupDissolved(long groupId);

    void onGroupNameChanged(long groupId, String name);

    /**
     * Shared changes carry whole lists of beans, unlike the single ids of the calls above.
     */
    void onShareGroupChanged(List<GroupBean> groups);

    void onShareDeviceChanged(List<DeviceBean> devices);

    void onShareFamilyRemoved();
}
