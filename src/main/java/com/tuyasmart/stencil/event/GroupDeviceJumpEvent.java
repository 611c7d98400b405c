/*
 * Subscriber contract for GroupDeviceJumpEventModel, the event that opens a group's panel.
 */
package com.tuyasmart.stencil.event;

import com.tuyasmart.stencil.event.type.GroupDeviceJumpEventModel;

public interface GroupDeviceJumpEvent {
    void onEvent(GroupDeviceJumpEventModel event);
}
