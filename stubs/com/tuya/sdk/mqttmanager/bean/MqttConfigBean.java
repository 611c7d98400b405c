/* Stand-in for the vendor SDK's MQTT configuration bean; the app only passes it along, so it is the type alone. */
package com.tuya.sdk.mqttmanager.bean;

public class MqttConfigBean {
}
