/*
 * Sends MQTT trace output to L, with debug traces going to L.i and both exceptions and errors
 * going to L.e.
 */
package com.tuya.smart.common;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.mqtt.MqttTraceHandler;

public class MqttTraceLogger implements MqttTraceHandler {
    @Override
    public void traceDebug(String tag, String message) {
        L.i(tag, message);
    }

    @Override
    public void traceException(String tag, String message, Exception e) {
        // Only e.getMessage() is appended after ": ", so no stack trace is passed on, and a null
        // message is printed as "null".
        L.e(tag, message+": "+e.getMessage());
    }

    @Override
    public void traceError(String tag, String message) {
        L.e(tag, message);
    }
}
