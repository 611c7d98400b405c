/*
 * Turns a gateway's numeric answer code into a callback outcome.
 */
package com.tuya.smart.common;

import com.alibaba.fastjson.JSONObject;

/**
 * Protocol 3.2 answers {"code": 0} when the frame was taken, else the error code.
 */
public class HgwV32Handler implements HgwRespHandler {
    private final HgwInfoProvider provider;

    public HgwV32Handler(HgwInfoProvider provider) {
        this.provider = provider;
    }

    @Override
    public void handle(RespCallback callback) {
        JSONObject answer = provider.getResponse();
        // getIntValue gives 0 for a missing key, so an answer without "code" counts as success.
        int code = answer.getIntValue("code");
        if (code == 0) {
            callback.onSuccess();
        } else {
            // The code is passed on as text, e.g. 5 becomes "5".
            callback.onError(String.valueOf(code), answer.getString("msg"));
        }
    }
}
