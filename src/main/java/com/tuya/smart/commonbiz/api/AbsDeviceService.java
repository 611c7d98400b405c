package com.tuya.smart.commonbiz.api;

import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The device service, found in the service registry by this class's name: the dp parse of each device and group. */
public abstract class AbsDeviceService {
    /**
     * A copy-on-write list: iterating it sees a snapshot, so adding or removing a listener during
     * a notification never throws.
     */
    protected final List<OnDeviceServiceListener> listeners = new CopyOnWriteArrayList<>();

    /** The listener is told of devices and groups added, removed, renamed or shared. */
    public void registerDeviceServiceListener(OnDeviceServiceListener listener) {
        // The same listener registered twice is kept twice and told twice. One unregister then
        // removes only one entry.
        listeners.add(listener);
    }

    /**
     * Removes by equals. A listener that was never registered is ignored.
     */
    public void unregisterDeviceServiceListener(OnDeviceServiceListener listener) {
        listeners.remove(listener);
    }

    /** Parses the device's dps anew and keeps the parse. */
    public abstract IClientParseBean updateDeviceParseData(DeviceBean device);

    public abstract IClientParseBean updateGroupParseData(GroupBean group);

    /** The kept parse of a device. */
    public abstract IClientParseBean getDeviceParse(String devId);

    /** The kept parse of a group. */
    public abstract IClientParseBean getDeviceParse(long groupId);

    public abstract void onGroupDissolved(long groupId);
}
