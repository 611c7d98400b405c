package com.tuya.smart.ble.api;

/** The end of a data channel transfer: its error code and message, or success. */
public interface DataChannelListener {
    /**
     * The code is numeric here, unlike the presenter's string error codes.
     */
    void onFail(int code, String msg);

    void onSuccess(String msg);
}
