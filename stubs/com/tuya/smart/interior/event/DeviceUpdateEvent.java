/* Stand-in for the vendor SDK: receives a device's change (removed, info) from the event bus. */
package com.tuya.smart.interior.event;

import unnamed.DeviceUpdateInfo;

public interface DeviceUpdateEvent {
    void onEventMainThread(DeviceUpdateInfo event);
}
