package com.tuya.smart.scene.api;

import com.tuya.smart.scene.main.activity.MatrixSceneExecuteActivity;

/**
 * The registered scene service: a scene's run shows on the matrix execute page.
 */
public class SceneMainServiceImpl extends SceneMainService {
    @Override
    public String getSceneExecuteActivity() {
        // The fully qualified name, the form that Intent.setClassName takes.
        return MatrixSceneExecuteActivity.class.getName();
    }
}
