/* Part of the home SDK stand-in: the activator manager; a token comes from the cloud. */
package com.tuya.smart.home.sdk;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.home.sdk.api.ITuyaDeviceActivator;
import com.tuya.smart.sdk.api.ITuyaActivatorCreateToken;

public class TuyaActivatorManager implements ITuyaDeviceActivator {
    public void getActivatorToken(final ITuyaActivatorCreateToken callback) {
        HomeCloud.API.call("tuya.m.device.token.create", JSONObject.class,
                result -> callback.onSuccess(result.getString("token")), callback::onFailure);
    }
}
