/*
 * Supplies the host, client id and username for an MQTT connection.
 */
package com.tuya.smart.common;

public interface MqttServerInfo {
    String getHost();
    String getClientId();
    String getUsername();
}
