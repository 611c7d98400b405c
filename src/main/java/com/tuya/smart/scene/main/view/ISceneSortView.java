package com.tuya.smart.scene.main.view;

import com.tuya.smart.scene.base.bean.SmartSceneBean;

import java.util.List;

/**
 * The scene sort page as SceneSortPresenter drives it.
 */
public interface ISceneSortView {
    void updateData(List<SmartSceneBean> scenes);

    void finishActivity();

    void showToast(int resId);

    void showToast(String msg);

    /**
     * The scene is deleted, so it leaves the sorted list.
     */
    void removeSuc();
}
