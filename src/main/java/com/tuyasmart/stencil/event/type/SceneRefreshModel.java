package com.tuyasmart.stencil.event.type;

/**
 * Event: the scene list fetches the scenes again.
 */
public class SceneRefreshModel {
}
