package com.tuya.smart.common;

/**
 * Older gateways answer only to tell that the frame arrived.
 */
public class HgwDefaultHandler implements HgwRespHandler {
    /**
     * The provider is not read, so any answer counts as success.
     */
    public HgwDefaultHandler(HgwInfoProvider provider) {
    }

    @Override
    public void handle(RespCallback callback) {
        callback.onSuccess();
    }
}
