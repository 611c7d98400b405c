package com.tuya.smart.mesh;

/**
 * The mesh module's view manager for a page.
 */
public interface IBlueMeshViewManager {
}
