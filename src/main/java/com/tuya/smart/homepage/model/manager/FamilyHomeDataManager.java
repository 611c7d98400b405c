package com.tuya.smart.homepage.model.manager;

import com.tuya.smart.homepage.view.bean.HomeItemUIBean;

import java.util.List;

import unnamed.HomeManager;

/** The home data's contract with the device and group loaders. */
public class FamilyHomeDataManager {
    /** What a loader reads from and tells the home model. */
    public interface OnDataGetListener {
        boolean isBluetoothEnabled();

        boolean isLocationEnabled();

        HomeManager getFamilyData();

        boolean isShowAllSubItems(String id);

        List<HomeItemUIBean> getHomeItems();

        void onLocationDisabled();

        void notifyDataChanged(boolean refreshAll, boolean scroll);
    }
}
