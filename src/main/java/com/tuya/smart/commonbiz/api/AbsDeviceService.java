package com.tuya.smart.commonbiz.api;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The device service, found in the service registry by this class's name. */
public abstract class AbsDeviceService {
    protected final List<OnDeviceServiceListener> listeners = new CopyOnWriteArrayList<>();

    /** The listener is told of devices and groups added, removed, renamed or shared. */
    public void registerDeviceServiceListener(OnDeviceServiceListener listener) {
        listeners.add(listener);
    }

    public void unregisterDeviceServiceListener(OnDeviceServiceListener listener) {
        listeners.remove(listener);
    }
}
