package com.tuyasmart.stencil.event;

import com.tuyasmart.stencil.event.type.DeviceConfigStatusEventModel;

/**
 * A bind page's presenter that follows the running pairing on the event bus.
 */
public interface DeviceConfigStatusEvent {
    /**
     * The event's status is one of the model's START to STOP values.
     */
    void onEventMainThread(DeviceConfigStatusEventModel event);
}
