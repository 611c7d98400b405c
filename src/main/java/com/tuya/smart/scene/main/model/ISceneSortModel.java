package com.tuya.smart.scene.main.model;

import com.tuya.smart.scene.base.bean.SmartSceneBean;

import java.util.List;

/**
 * Saves the order of the scenes and deletes a scene.
 */
public interface ISceneSortModel {
    /**
     * Saves the scenes in the order of this list.
     */
    void saveOrder(List<SmartSceneBean> scenes);

    void deleteScene(SmartSceneBean scene);

    void onDestroy();
}
