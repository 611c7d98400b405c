/*
 * Picks a response handler from the gateway version that the provider reports, then hands it the
 * callback. Every handler is built with the same provider.
 */
package com.tuya.smart.common;

import com.tuya.smart.android.common.utils.TuyaUtil;

public class HgwRespDispatcher implements LocalRespHandler {
    private static final String TAG = "LocalRespManager";

    private final HgwInfoProvider provider;

    public HgwRespDispatcher(HgwInfoProvider provider) {
        this.provider = provider;
    }

    @Override
    public void handle(RespCallback callback) {
        try {
            HgwRespHandler handler;
            // The checks run in order and the first match wins, so a gateway passing the 3.2 check
            // gets the V32 handler even if it would also pass the 3.1 check.
            if (TuyaUtil.checkHgwVersion(provider.getGateway(), 3.2f)) {
                handler = new HgwV32Handler(provider);
            } else if (TuyaUtil.checkHgwVersion(provider.getGateway(), 3.1f)) {
                handler = new HgwV31Handler(provider);
            } else if (TuyaUtil.isHgwVersionEquals(provider.getGateway(), "1.1")) {
                handler = new HgwV31Handler(provider);
            } else {
                handler = new HgwDefaultHandler(provider);
            }

            handler.handle(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
