package com.tuya.smart.scene.base.bean;

import com.tuya.smart.home.sdk.bean.scene.SceneBean;

/**
 * A scene as the scene pages list it.
 */
public class SceneMenuBean extends SceneBean {
}
