/*
 * Subscriber contract for MyDeviceListUpdateModel, which has the device lists reload.
 */
package com.tuyasmart.stencil.event;

import com.tuyasmart.stencil.event.type.MyDeviceListUpdateModel;

public interface MyDeviceUpdateEvent {
    void onEventMainThread(MyDeviceListUpdateModel event);
}
