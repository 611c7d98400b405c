/*
 * Defines operations on one MQTT connection. Subscribe, unsubscribe and publish report their
 * outcome through an MqttActionCallback instead of a return value.
 */
package com.tuya.smart.common;

public interface MqttConnection {
    void connect();
    void disconnect();
    boolean isConnected();
    void subscribe(String[] topics, int[] qos, MqttActionCallback callback);
    void subscribe(String topic, int qos, MqttActionCallback callback);
    void unsubscribe(String topic, MqttActionCallback callback);
    void publish(String topic, byte[] payload, int qos, boolean retained,MqttActionCallback callback);
}
