/* Part of the home SDK stand-in: the user's homes, behind TuyaHomeSdk.getHomeManagerInstance(). */
package com.tuya.smart.home.sdk;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.tuya.sdk.home.bean.HomeResponseBean;
import com.tuya.smart.common.BeanConverter;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;

/**
 * Converts the cloud's home list into HomeBeans without putting them in the cache.
 */
public class TuyaHomeManager {
    public void queryHomeList(final ITuyaGetHomeListCallback callback) {
        HomeCloud.API.call("tuya.m.home.list", JSONArray.class, new HomeCloud.Answer<JSONArray>() {
            public void on(JSONArray result) {
                callback.onSuccess(BeanConverter.toHomeBeans(JSON.parseArray(result.toJSONString(), HomeResponseBean.class)));
            }
        }, new HomeCloud.Failure() {
            public void on(String code, String error) {
                callback.onError(code, error);
            }
        });
    }
}
