package com.tuyasmart.stencil.event;

import com.tuyasmart.stencil.event.type.SceneListModifyEventModel;

/**
 * Event-bus subscriber: the scene list changed, to reload it.
 */
public interface SceneListModifyEvent {
    /**
     * Posted by sendUpdateSceneList() in EventSender; the event has no fields.
     */
    void onEvent(SceneListModifyEventModel event);
}
