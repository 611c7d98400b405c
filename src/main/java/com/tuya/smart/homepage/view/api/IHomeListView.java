/*
 * The callbacks a home list presenter drives: loading state, network tip, family name, rows and
 * rooms, errors, toasts and a loading dialog.
 */
package com.tuya.smart.homepage.view.api;

import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.RoomUIBean;

import java.util.List;

/** The home list's view, as the home list presenter drives it. */
public interface IHomeListView {
    void loadStart();

    void loadFinish();

    void showNetWorkTipView(int resId);

    void hideNetWorkTipView();

    void updateFamilyName(String name);

    void showUpdateBt(boolean isShow);

    /**
     * HomeFragment treats uncategorizedBeans as every row and uses the rooms to filter them by id.
     */
    void updateData(List<RoomUIBean> roomUIBeans, List<HomeItemUIBean> uncategorizedBeans);

    void updateNoneDataByError();

    void clearUICache();

    void finishActivity();

    void showToast(String msg);

    void showToast(int stringId);

    void showLoading();

    void showLoading(int msgId);

    void hideLoading();

    boolean isForeground();
}
