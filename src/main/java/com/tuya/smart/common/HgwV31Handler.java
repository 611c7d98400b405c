/*
 * Turns a gateway's answer into a callback outcome by reading its success flag.
 */
package com.tuya.smart.common;

import com.alibaba.fastjson.JSONObject;

/**
 * Protocols 3.1 and 1.1 answer {"success": true}, or false with an "errorCode".
 */
public class HgwV31Handler implements HgwRespHandler {
    private final HgwInfoProvider provider;

    public HgwV31Handler(HgwInfoProvider provider) {
        this.provider = provider;
    }

    @Override
    public void handle(RespCallback callback) {
        JSONObject answer = provider.getResponse();
        // fastjson's getBooleanValue gives false for a missing key, so an answer without "success"
        // is an error, with a null code when "errorCode" is absent too.
        if (answer.getBooleanValue("success")) {
            callback.onSuccess();
        } else {
            callback.onError(answer.getString("errorCode"), answer.getString("errorMsg"));
        }
    }
}
