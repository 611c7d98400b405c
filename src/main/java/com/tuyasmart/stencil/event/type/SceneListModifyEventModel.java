package com.tuyasmart.stencil.event.type;

/**
 * Event: the scenes changed in the cloud; the scene list reloads.
 */
public class SceneListModifyEventModel {
}
