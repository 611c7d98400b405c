package com.tuya.smart.scene.api;

/**
 * The scene module's service, found in the service registry by this class's name.
 */
public abstract class SceneMainService {
    /** The class name of the page that shows a scene's run. */
    public abstract String getSceneExecuteActivity();
}
