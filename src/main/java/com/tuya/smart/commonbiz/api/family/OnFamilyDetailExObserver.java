package com.tuya.smart.commonbiz.api.family;

import com.tuya.smart.home.sdk.bean.HomeBean;

/** Told when the current home's detail (its devices and meshes) is loaded: a from the cache, b from the cloud. */
public interface OnFamilyDetailExObserver {
    void a(HomeBean homeBean);

    void b(HomeBean homeBean);
}
