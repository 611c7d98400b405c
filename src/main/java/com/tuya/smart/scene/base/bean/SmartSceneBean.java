package com.tuya.smart.scene.base.bean;

/**
 * A scene of the current home: a manual scene (no conditions) or an automation.
 */
public class SmartSceneBean extends SceneMenuBean {
}
