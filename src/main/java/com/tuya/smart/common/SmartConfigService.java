package com.tuya.smart.common;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.sdk.api.IResultCallback;

/**
 * The EZ (smart config) service: broadcasts a config request to every device on the LAN that waits
 * in EZ mode. The broadcast is one-way; the callback only tells that it went out.
 */
public class SmartConfigService {
    /**
     * Returns itself, so callers reach send through getManager() as with the other services.
     */
    public SmartConfigService getManager() {
        return this;
    }

    public void send(ConfigRequestBuilder builder, final IResultCallback callback) {
        final JSONObject frame = (JSONObject) JSON.toJSON(builder.build());
        // Set after build, so this "cmd" replaces any "cmd" the built request had.
        frame.put("cmd", "ez");
        HgwManagerImpl.exchange(ApDeviceSearcher.broadcastAddress(), frame, 0, callback);
    }
}
