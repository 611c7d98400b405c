/* Stand-in for the vendor SDK's device handle behind TuyaHomeSdk.newDeviceInstance(devId). */
package com.tuya.smart.sdk.api;

public interface ITuyaDevice {
    /** Sends dps (a JSON object of dp id to value) to the device; its report comes back to the listeners. */
    void publishDps(String dps, IResultCallback callback);

    void renameDevice(String name, IResultCallback callback);

    void registerDevListener(IDevListener listener);

    void unRegisterDevListener();

    /** Asks the device to report dp dpId again; the report reaches the listeners. */
    void getDp(String dpId, IResultCallback callback);

    void requestWifiSignal(WifiSignalListener listener);

    void onDestroy();
}
