/*
 * Subscriber contract for UIUpdateEventModel; sendUIUpdateRequest posts it with type 909.
 */
package com.tuyasmart.stencil.event;

import com.tuyasmart.stencil.event.type.UIUpdateEventModel;

public interface UIUpdateEvent {
    void onEventMainThread(UIUpdateEventModel event);
}
