/* Stand-in for the vendor camera SDK's home-level camera handle (TuyaHomeSdk.getCameraInstance()). */
package com.tuya.smart.android.camera.api;

public interface ITuyaHomeCamera {
    /** Publishes a wake signal for a sleeping (wireless) camera on its MQTT topic. */
    void publishWirelessWake(String topic, byte[] payload);
}
