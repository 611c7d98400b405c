package com.tuya.smart.tuyaconfig.base.model;

import com.tuya.smart.tuyaconfig.base.bean.GwInfoBean;

import java.util.List;

/**
 * Searches the LAN for gateways that wait to be added: 107 when one is found, 103 when the
 * search time is over; onDestroy() releases the model.
 */
public interface IDeviceTypeGWModel {
    void startSearch();

    void cancel();

    void onSearchFinish();

    /**
     * The gateways the search has found so far.
     */
    List<GwInfoBean> getGwInfoList();

    void onDestroy();
}
