package com.tuya.smart.common;

/**
 * Reads the answer of a LAN gateway and tells the callback how it went.
 */
public interface LocalRespHandler {
    /**
     * Implementations call one of onSuccess or onError.
     */
    void handle(RespCallback callback);
}
