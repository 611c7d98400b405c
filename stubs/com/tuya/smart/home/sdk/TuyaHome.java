/* Part of the home SDK stand-in: a home handle; getHomeDetail loads the home from the cloud into the cache. */
package com.tuya.smart.home.sdk;

import com.tuya.sdk.home.bean.HomeResponseBean;
import com.tuya.smart.common.BeanConverter;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;

class TuyaHome implements ITuyaHome {
    private final long homeId;

    TuyaHome(long homeId) {
        this.homeId = homeId;
    }

    @Override
    public void getHomeDetail(final ITuyaHomeResultCallback callback) {
        HomeCloud.API.call("tuya.m.home.detail", HomeResponseBean.class, new HomeCloud.Answer<HomeResponseBean>() {
            public void on(HomeResponseBean result) {
                HomeBean home = BeanConverter.toHomeBean(result);
                TuyaHomeSdk.getDataInstance().putHome(home);
                callback.onSuccess(home);
            }
        }, new HomeCloud.Failure() {
            public void on(String code, String error) {
                callback.onError(code, error);
            }
        }, "homeId", homeId);
    }

    @Override
    public HomeBean getHomeBean() {
        return TuyaHomeSdk.getDataInstance().getHomeBean(homeId);
    }
}
