/*
 * Callbacks the scene list presenter makes on the scene tab: loading start and end, failures,
 * removing a scene, toasts, the no-permission and execute dialogs, and list refresh.
 */
package com.tuya.smart.scene.main.view;

import com.tuya.smart.scene.base.bean.SceneMenuBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;

/**
 * The scene tab as SceneListPresenter drives it.
 */
public interface ISceneListView {
    void loadStart();

    void loadFinish();

    void updateFail(String error);

    void removeScene(SceneMenuBean bean);

    void showToast(String msg);

    void showToast(int resId);

    void showNoPermissionDialog();

    void showExecuteDialog(SmartSceneBean bean);

    void updateSceneList();
}
