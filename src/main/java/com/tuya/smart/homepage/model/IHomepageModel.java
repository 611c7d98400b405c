package com.tuya.smart.homepage.model;

import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.RoomUIBean;

import java.util.List;

/** The current home's rows and rooms; results reach the presenter's handler (9091 rows changed, 9093 load failed). */
public interface IHomepageModel {
    /**
     * Returns at once. Rows arrive later as message 9091, and a failure as 9093.
     */
    void load();

    void refresh();

    void refreshDevices();

    long getHomeId();

    void setHomeId(long homeId);

    void restoreState(boolean hasCache, boolean permissionGranted);

    boolean hasCache();

    boolean isCacheValid();

    List<RoomUIBean> getHomeItems();

    List<HomeItemUIBean> getDataList();

    Object resolveTarget(HomeItemUIBean item);

    boolean hasManagePermission();

    void toggleExpand(List<HomeItemUIBean> items, HomeItemUIBean item, boolean show);
}
