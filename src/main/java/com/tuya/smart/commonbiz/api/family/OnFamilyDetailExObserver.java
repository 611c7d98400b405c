package com.tuya.smart.commonbiz.api.family;

import com.tuya.smart.home.sdk.bean.HomeBean;

/** Told when the current home's detail (its devices and meshes) is loaded, from the cache or from the cloud. */
public interface OnFamilyDetailExObserver {
    void onHomeDetailFromCache(HomeBean homeBean);

    /**
     * Sent only while the home it was asked for is still current.
     */
    void onHomeDetailFromCloud(HomeBean homeBean);
}
