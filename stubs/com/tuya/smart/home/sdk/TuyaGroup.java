/*
 * Part of the home SDK stand-in: a group handle behind TuyaHomeSdk.newGroupInstance(groupId). A dp publish
 * goes to the group's online devices, each reporting back as a device does; dismissGroup deletes the group.
 */
package com.tuya.smart.home.sdk;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.sdk.api.IResultCallback;

public class TuyaGroup {
    private final long groupId;

    TuyaGroup(long groupId) {
        this.groupId = groupId;
    }

    public void publishDps(String dps, final IResultCallback callback) {
        HomeCloud.API.call("tuya.m.group.dp.publish", JSONObject.class, new HomeCloud.Answer<JSONObject>() {
            public void on(JSONObject reports) {
                callback.onSuccess();
                for (String devId : reports.keySet()) {
                    TuyaHomeSdk.getDataInstance().onDpUpdate(devId, reports.getJSONObject(devId));
                }
            }
        }, new HomeCloud.Failure() {
            public void on(String code, String error) {
                callback.onError(code, error);
            }
        }, "groupId", groupId, "dps", JSONObject.parseObject(dps));
    }

    public void dismissGroup(final IResultCallback callback) {
        HomeCloud.API.call("tuya.m.group.dismiss", Boolean.class, new HomeCloud.Answer<Boolean>() {
            public void on(Boolean result) {
                TuyaHomeSdk.getDataInstance().removeGroup(groupId);
                callback.onSuccess();
            }
        }, new HomeCloud.Failure() {
            public void on(String code, String error) {
                callback.onError(code, error);
            }
        }, "groupId", groupId);
    }
}
