/*
 * Subscriber contract for DevControlPanelEventModel, which carries the gwId to open.
 */
package com.tuyasmart.stencil.event;

import com.tuyasmart.stencil.event.type.DevControlPanelEventModel;

public interface OpenDevControlPanelEvent {
    void onEventMainThread(DevControlPanelEventModel event);
}
