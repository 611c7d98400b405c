/*
 * Presents a paired BLE device through the ITuyaDevice interface so callers can treat it like any
 * other device. The constructor looks up the device's uuid, registers notifyListener with
 * BLEManager under that uuid and subscribes to the event bus; onDestroy undoes both. Data point
 * updates from the link, online changes from link events, and removal or info changes from device
 * update events all go to the single registered IDevListener, and are dropped when none is set.
 * Commands go out through BLEManager.publishDps, while rename and removal go through a cloud
 * device instance, with removal also unpairing the BLE link.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.api.IGetDataPointStatCallback;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.device.enums.DataPointTypeEnum;
import com.tuya.smart.ble.bean.BLELinkBean;
import com.tuya.smart.ble.event.BLELinkEvent;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.interior.event.DeviceUpdateEvent;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.WifiSignalListener;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;

import java.util.List;
import java.util.Map;

/**
 * 主要是监听蓝牙设备的状态，进行设备dp指令的发送
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class TuyaBleDevice implements BLELinkEvent, DeviceUpdateEvent, ITuyaDevice {
    private String deviceId;
    private String uuid;
    /**
     * Records whether BLEManager accepted the notify listener; while false, the next online link
     * event for this device retries the registration.
     */
    private boolean linked = false;
    private IDevListener devListener;

    public TuyaBleDevice(String deviceId) {
        this.deviceId = deviceId;
        // The device must already be in the local data cache, since getDeviceBean's result is used
        // without a null check.
        uuid = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId).getUuid();
        linked = BLEManager.getInstance().registerOnBLENotifyListener(uuid, notifyListener);
        TuyaSdk.getEventBus().register(this);
    }

    private BLELinkBean.OnBLENotifyListener notifyListener = new BLELinkBean.OnBLENotifyListener() {
        @Override
        public void onNotifyDpStatus(String dps) {
            if (devListener != null) {
                Log.i("TuyaBLEDeviceTinlark", "onNotifyDpStatus: update dps");
                // dps is passed on unchanged, as the string received from the link.
                devListener.onDpUpdate(deviceId, dps);
            } else {
                L.e("TuyaBLEDeviceTinlark", "mIDevListener is null --- " + TuyaBleDevice.this);
            }
        }

        @Override
        public void onCmdAckSucc() {
            // 接收指令ACK反馈
        }
    };

    @Override
    public void onEvent(BleLinkEventModel event) {
        // Registration is retried only for an online event about this device while not yet linked,
        // so further online events do not register it again after a success.
        if (event.isOnline() && event.getDevId().equals(deviceId) && !linked) {
            linked = BLEManager.getInstance().registerOnBLENotifyListener(uuid, notifyListener);
        }
        // update online status
        if (devListener != null && TextUtils.equals(event.getDevId(), deviceId)) {
            devListener.onStatusChanged(deviceId, event.isOnline());
            devListener.onNetworkStatusChanged(deviceId, event.isOnline());
        }
    }

    @Override
    public void getDeviceProperty(IPropertyCallback<Map> callback) {
        L.e("TuyaBLEDeviceTinlark", "TuyaBLEDevice getDeviceProperty");
    }

    @Override
    public void saveDeviceProperty(String propertyName, String value, IResultCallback callback) {
        L.e("TuyaBLEDeviceTinlark", "TuyaBLEDevice saveDeviceProperty");
    }

    @Override
    public void removeDevice(final IResultCallback callback) {

        // With a uuid, the cloud removal runs first and the BLE unpair runs only after it
        // succeeds; without one, only the cloud removal runs.
        if (!TextUtils.isEmpty(uuid)) {
            ITuyaDevice iTuyaDevice = TuyaHomeSdk.newDeviceInstance(deviceId);
            iTuyaDevice.removeDevice(new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    if (callback != null) {
                        callback.onError(code, error);
                    }
                }

                @Override
                public void onSuccess() {
                    // The unpair result is ignored, and the caller's onSuccess fires right after
                    // unpair is started, without waiting for it to finish.
                    BLEManager.getInstance().unpair(uuid, new IResultCallback() {
                        @Override
                        public void onError(String code, String error) {

                        }

                        @Override
                        public void onSuccess() {

                        }
                    });
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
            });
        } else {
            ITuyaDevice iTuyaDevice = TuyaHomeSdk.newDeviceInstance(deviceId);
            iTuyaDevice.removeDevice(callback);
        }
    }

    @Override
    public void resetFactory(IResultCallback callback) {
        // A factory reset is handled exactly as a removal, with the same callback.
        removeDevice(callback);
    }

    @Override
    public void renameDevice(final String name, final IResultCallback callback) {
        TuyaHomeSdk.newDeviceInstance(deviceId).renameDevice(name, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                // Unlike in removeDevice, this callback is used without a null check, so callers
                // must pass one.
                callback.onError(code, error);

            }

            @Override
            public void onSuccess() {
                callback.onSuccess();
            }
        });
    }

    @Override
    public void getDataPointStat(DataPointTypeEnum type, long offset, int limit, String dpIds, IGetDataPointStatCallback callback) {
        L.e("TuyaBLEDeviceTinlark", "TuyaBLEDevice getDataPointStat");
    }

    @Override
    public void publishDps(String dps, TYDevicePublishModeEnum publishModeEnum, IResultCallback callback) {
    }

    @Override
    public void publishDps(String dps, IResultCallback callback) {
        L.d("TuyaBLEDeviceTinlark", "TuyaBLEDevice publishDps:" + dps + " this " + this);
        //直接将数据包传进去处理
        BLEManager.getInstance().publishDps(deviceId, dps, uuid, callback);
    }

    @Override
    public void getDpList(List<String> list, IResultCallback callback) {

    }

    @Override
    public void getInitiativeQueryDpsInfoWithDpsArray(List<Integer> list, IResultCallback callback) {

    }

    @Override
    public void queryData(String s, IResultCallback callback) {

    }

    @Override
    public void registerDevListener(IDevListener listener) {
        // Only one listener is held; registering another replaces the previous one.
        devListener = listener;
    }

    @Override
    public void unRegisterDevListener() {
        devListener = null;
    }

    @Override
    public void getDp(String dp, IResultCallback callback) {
        L.e("TuyaBLEDeviceTinlark", "TuyaBLEDevice getDp:" + dp);

    }

    @Override
    public void onDestroy() {
        // Registration found the link presenter by uuid; that presenter carries this deviceId,
        // so unregistering by deviceId removes the listener from it.
        BLEManager.getInstance().unregisterOnBLENotifyListener(deviceId, notifyListener);
        TuyaSdk.getEventBus().unregister(this);
    }

    @Override
    public void requestWifiSignal(WifiSignalListener listener) {

    }


    @Override
    public void onEventMainThread(DeviceUpdateInfo event) {
        Log.d("TuyaBLEDeviceTinlark", "onEventMainThread() called with: event = [" + event.getType() + "], id = " + event.getDevId() + "， mId = " + deviceId);
        if (TextUtils.equals(event.getDevId(), deviceId)) {
            if (null != devListener) {
                // Type 1 triggers onRemoved and then clears the listener so it gets no later
                // events. Type 2 triggers onDevInfoUpdate, and any other type is ignored.
                if (event.getType() == 1) {
                    devListener.onRemoved(deviceId);
                    devListener = null;
                } else if (event.getType() == 2) {
                    devListener.onDevInfoUpdate(deviceId);
                }
            }
        }
    }
}
