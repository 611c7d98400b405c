package com.tuya.smart.scene.base.manager;

import android.text.TextUtils;

import com.tuya.smart.scene.base.bean.SmartSceneBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.SceneCache;

/**
 * The loaded scenes split into manual scenes and automations, and the scene that an editor opens.
 */
public class SceneDataModelManager {
    /**
     * One shared instance, so the scene a list page hands over is the one the editor reads.
     */
    private static final SceneDataModelManager INSTANCE = new SceneDataModelManager();
    private SmartSceneBean editScene;

    public static SceneDataModelManager getInstance() {
        return INSTANCE;
    }

    /** The loaded scene with this id, or null. */
    public SmartSceneBean findScene(String id) {
        // A linear search; TextUtils.equals makes a null id match only a scene whose id is null.
        for (SmartSceneBean scene : SceneCache.get()) {
            if (TextUtils.equals(scene.getId(), id)) {
                return scene;
            }
        }
        return null;
    }

    /** Hands over the scene that the editor opens next. */
    public void setEditScene(SmartSceneBean scene) {
        // The scene is not cleared after reading, so the editor gets whatever was set last.
        editScene = scene;
    }

    public SmartSceneBean getEditScene() {
        return editScene;
    }

    /** The manual scenes. */
    public List<SmartSceneBean> getManualScenes() {
        return list(false);
    }

    /** The automations. */
    public List<SmartSceneBean> getSmartScenes() {
        return list(true);
    }

    private List<SmartSceneBean> list(boolean smart) {
        List<SmartSceneBean> result = new ArrayList<>();
        for (SmartSceneBean scene : SceneCache.get()) {
            // Null and empty conditions both count as manual, the same rule as isSmart in the list
            // fragment.
            boolean hasConditions = scene.getConditions() != null && !scene.getConditions().isEmpty();
            if (hasConditions == smart) {
                result.add(scene);
            }
        }
        return result;
    }
}
