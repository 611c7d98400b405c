package com.tuya.smart.scene.base.event;

import unnamed.SceneDataUpdateModel;

/**
 * Told of one scene saved or deleted, to update the list's data.
 */
public interface FragmentUpdateDataEvent {
    /**
     * Receives the SceneDataUpdateModel, type 1, that the editor posts after a save.
     */
    void onEvent(SceneDataUpdateModel event);
}
