package com.tuya.smart.scene.base.event;

import unnamed.SceneListViewUpdateModel;

/**
 * Told that the scene lists changed, to redraw them.
 */
public interface SceneListUpdateEvent {
    /**
     * Event-bus subscribers are matched by this parameter's type.
     */
    void onEvent(SceneListViewUpdateModel event);
}
