/* Stand-in for the vendor's MQTT trace interface: where a connection reports its debug, error and exception traces. */
package com.tuya.smart.mqtt;

public interface MqttTraceHandler {
    void traceDebug(String tag, String message);

    void traceError(String tag, String message);

    void traceException(String tag, String message, Exception e);
}
