/*
 * Logging sink that takes a message with a string level and can be flushed.
 */
package com.tuya.smart.common;

public interface MqttLogger {
    void log(String message,String level);
    void flush();
}
