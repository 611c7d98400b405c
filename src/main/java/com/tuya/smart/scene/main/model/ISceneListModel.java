package com.tuya.smart.scene.main.model;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.base.bean.SceneMenuBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The scene list's model over the SDK's scene manager.
 */
public interface ISceneListModel {
    /** Loads the scenes of the current home (and the default backgrounds). */
    void loadScenes();

    /** The loaded scene of this menu entry, or null. */
    SmartSceneBean findScene(SceneMenuBean bean);

    /** Enables a disabled automation, disables an enabled one. */
    void toggleEnabled(SmartSceneBean bean);

    /** Sends these actions to their devices the local way. */
    void publishLocally(List<SceneTask> tasks);

    /** Applies one scene saved (type 1) or deleted (type 2). */
    void applyChange(Object data, int type);

    /** The loaded scenes by id. */
    Map<String, SmartSceneBean> getSceneMap();

    /** Has the cloud run the scene's actions. */
    void executeScene(SmartSceneBean bean);

    /** Forgets the loaded scenes. */
    void clearScenes();

    /** 0 runnable, 1 all its devices offline, 2 nothing left to run, 3 all its devices gone, -1 unknown scene. */
    int getRunStatus(SmartSceneBean bean);

    /** The default backgrounds of a new scene. */
    ArrayList<String> getDefaultBgs();

    /** Whether the current home has any scene. */
    boolean hasScenes();

    /**
     * Releases what the model holds once its page goes away.
     */
    void onDestroy();
}
