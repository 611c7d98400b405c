/*
 * Reports an MQTT action's result: success, or failure with a message and code.
 */
package com.tuya.smart.common;

public interface MqttActionCallback {
    void onSuccess();
    void onFailure(String msg,String code);
}
