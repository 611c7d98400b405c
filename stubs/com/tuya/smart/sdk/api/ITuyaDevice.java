/* Stand-in for the vendor SDK's device handle behind TuyaHomeSdk.newDeviceInstance(devId). */
package com.tuya.smart.sdk.api;

public interface ITuyaDevice {
    /** Sends dps (a JSON object of dp id to value) to the device; its report comes back to the listeners. */
    void publishDps(String dps, IResultCallback callback);

    void renameDevice(String name, IResultCallback callback);

    void registerDevListener(IDevListener listener);

    void unRegisterDevListener();

    void onDestroy();

    /** Removes the device from its home in the cloud. */
    void removeDevice(IResultCallback callback);

    // The rest are called on no device here; they stand in the interface for the devices that implement it.
    default void publishDps(String dps, com.tuya.smart.sdk.enums.TYDevicePublishModeEnum mode, IResultCallback callback) {
    }

    /**
     * These empty bodies never call back; a real SDK device answers through the callback.
     */
    default void getDeviceProperty(com.tuya.smart.android.device.api.IPropertyCallback<java.util.Map> callback) {
    }

    default void saveDeviceProperty(String name, String value, IResultCallback callback) {
    }

    default void resetFactory(IResultCallback callback) {
    }

    default void getDataPointStat(com.tuya.smart.android.device.enums.DataPointTypeEnum type, long offset, int limit, String dpIds,
                                  com.tuya.smart.android.device.api.IGetDataPointStatCallback callback) {
    }

    default void getDpList(java.util.List<String> dpIds, IResultCallback callback) {
    }

    default void getInitiativeQueryDpsInfoWithDpsArray(java.util.List<Integer> dpIds, IResultCallback callback) {
    }

    default void queryData(String data, IResultCallback callback) {
    }

    /** Asks the device to report dp dpId again; the report reaches the listeners. */
    default void getDp(String dpId, IResultCallback callback) {
    }

    default void requestWifiSignal(WifiSignalListener listener) {
    }
}
