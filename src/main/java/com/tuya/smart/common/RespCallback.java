package com.tuya.smart.common;

/**
 * How a gateway's answer read: done, or its error code.
 */
public interface RespCallback {
    /**
     * Success carries no data; only a failure brings a code and a message.
     */
    void onSuccess();

    void onError(String code, String error);
}
