/* Stand-in for the vendor camera SDK's home camera manager: a wake signal goes out on the app's MQTT connection. */
package com.tuya.sdk.camera.presenter;

import com.tuya.sdk.mqttmanager.MqttManager;
import com.tuya.smart.android.camera.api.ITuyaHomeCamera;

public class TuyaHomeCameraManager implements ITuyaHomeCamera {
    @Override
    public void publishWirelessWake(String topic, byte[] payload) {
        MqttManager.getInstance().publish(topic, payload);
    }
}
