/* Part of the home SDK stand-in: a home handle; getHomeDetail loads the home from the cloud into the cache. */
package com.tuya.smart.home.sdk;

import com.tuya.sdk.home.bean.HomeResponseBean;
import com.tuya.smart.common.BeanConverter;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetRoomListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.List;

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

    @Override
    public void bindNewConfigDevs(List<String> devIds, final IResultCallback callback) {
        HomeCloud.API.call("tuya.m.device.bind.new", Boolean.class, new HomeCloud.Answer<Boolean>() {
            public void on(Boolean result) {
                getHomeDetail(new ITuyaHomeResultCallback() {
                    public void onSuccess(HomeBean home) {
                        callback.onSuccess();
                    }

                    public void onError(String code, String error) {
                        callback.onSuccess();
                    }
                });
            }
        }, new HomeCloud.Failure() {
            public void on(String code, String error) {
                callback.onError(code, error);
            }
        }, "devIds", devIds, "gid", homeId);
    }

    @Override
    public void queryRoomList(final ITuyaGetRoomListCallback callback) {
        HomeCloud.API.call("tuya.m.home.detail", HomeResponseBean.class,
                result -> callback.onSuccess(BeanConverter.toHomeBean(result).getRooms()), callback::onError, "homeId", homeId);
    }
}
