package com.tuyasmart.stencil.event;

import com.tuyasmart.stencil.event.type.SceneRefreshModel;

/**
 * Event-bus subscriber: the scenes should be fetched again.
 */
public interface SceneRefreshEvent {
    /**
     * The event has no fields, so nothing in it names a scene.
     */
    void onEvent(SceneRefreshModel event);
}
