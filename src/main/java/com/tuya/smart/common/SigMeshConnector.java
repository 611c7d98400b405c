/*
 * Manages the Bluetooth connection to one scanned sig mesh device. startLoginWithBean saves the
 * device and connects, startLogin disconnects, refreshes the client cache and reconnects as a
 * retry, and stopLogin or onDestroy tear the connection down. Each connect registers a fresh
 * status listener for the device MAC: it reports success on connected events and a break only
 * after a prior connection, while the connect response reports only failures.
 */
package com.tuya.smart.common;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.Constants;
import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.common.utils.L;

import unnamed.BleClientHolder;

/**
 * sigmesh设备的蓝牙连接
 */
public class SigMeshConnector {
    /**
     * Replaced on each connectDevice, so the previous one is unregistered first; otherwise it
     * would keep reporting for the old connection.
     */
    private BleConnectStatusListener connectListener;

    private static final String TAG = "ConnectSigMesh";

    private BluetoothClient bluetoothClient;
    private SearchDeviceBean deviceBean;
    private ConnectCallback callback;
    /**
     * Set when a connected status arrives, so a later non-connected status counts as a break
     * instead of being ignored.
     */
    private boolean connected = false; // 是否已经连接
    /**
     * Selects the retry count and timeout in connectDevice and is passed to the second onSuccess.
     */
    private boolean isRetry;
    private Handler mainHandler;
    private LoginTask loginTask;

    public SigMeshConnector(ConnectCallback callback) {
        bluetoothClient = BleClientHolder.getInstance().getClient();
        this.callback = callback;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public void setCallback(ConnectCallback callback) {
        this.callback = callback;
    }

    /**
     * 保存设备信息并开始连接
     */
    public void startLoginWithBean(SearchDeviceBean searchDeviceBean) {
        // 注销之前的连接回调
        unregisterListener();
        // The listener was unregistered before this assignment, so the removal used the previous
        // device's MAC.
        this.deviceBean = searchDeviceBean;
        isRetry = false;
        // A null bean is reported with code 20019 and no connection is attempted.
        if (searchDeviceBean == null) {
            L.e(TAG, "searchDeviceBean is null");
            callback.onFailure(null, "20019", "searchDeviceBean is null");
            return;
        }

        connectDevice();
    }

    public void startLogin() {
        if (deviceBean == null) {
            L.e(TAG, "searchDeviceBean is null");
            callback.onFailure(null, "20019", "searchDeviceBean is null");
            return;
        }
        // Drops the existing link and refreshes the client's cache for this MAC before
        // reconnecting.
        disconnectAndRefresh(deviceBean.getMacAdress());
        // With this set, connectDevice uses 3 attempts with a 5000 ms timeout, and onSuccess
        // reports true.
        isRetry = true;
        connected = false;
        // 注销之前的连接回调
        unregisterListener();
        connectDevice();
    }

    private void connectDevice() {
        // Cleared so a disconnect status seen before the first connection is not reported as a
        // break.
        connected = false;
        // 注册蓝牙连接回调，监听设备的连接状态
        connectListener = new BleConnectStatusListener() {
            @Override
            public void onConnectStatusChanged(String mac, int status) {
                L.d(TAG, "onConnectStatusChanged: " + mac + " status: " + status);
                // Both success callbacks fire on every connected event, the second carrying whether
                // this was a retry.
                if (status == Constants.STATUS_CONNECTED) { // 已连接
                    L.d(TAG, "connect onSuccess");
                    callback.onSuccess(deviceBean, "20018");
                    callback.onSuccess(deviceBean, isRetry);
                    connected = true;
                } else {
                    // A non-connected status is a failure only after a connection was made.
                    if (connected) {
                        callback.onFailure(deviceBean, "20019", "connect break off");
                    }
                }
            }
        };
        int connectRetryCount; // 连接重试次数
        int timeout; // 超时时间
        // First attempts allow 4 retries at 3000 ms each, while retries allow 3 retries at 5000 ms
        // each.
        if (isRetry) {
            connectRetryCount = 3;
            timeout = 5000;
        } else {
            connectRetryCount = 4;
            timeout = 3000;
        }
        // Registered before connect, so the listener is in place when this attempt's status
        // changes arrive.
        bluetoothClient.registerConnectStatusListener(deviceBean.getMacAdress(), connectListener);
        BleConnectOptions options = new BleConnectOptions.Builder()
                .setConnectRetry(connectRetryCount)     // 连接失败重试次数
                .setConnectTimeout(timeout)   // 连接超时时间
                .setServiceDiscoverRetry(2)  // 发现服务如果失败重试2次
                .setServiceDiscoverTimeout(5000)    // 发现服务超时5s
                .build();
        //目的只需要连接成功即可，连接状态在connectListener中实现。
        bluetoothClient.connect(deviceBean.getMacAdress(), options, new BleConnectResponse() {
            @Override
            public void onResponse(int code, BleGattProfile data) {
                L.e(TAG, "connect response: " + code);
                // Success arrives through connectListener; on failure the listener is removed, so
                // no further status is reported.
                if (code != Constants.REQUEST_SUCCESS) {
                    callback.onFailure(deviceBean, "20019", "connect fail " + code);
                    unregisterListener();
                }
            }
        });
    }

    private void unregisterListener() {
        if (deviceBean != null && connectListener != null) {
            bluetoothClient.unregisterConnectStatusListener(deviceBean.getMacAdress(), connectListener);
        }
    }

    public void stopLogin() {
        L.d(TAG, "stopLogin");
        connected = false;
        if(loginTask != null){
            loginTask.stopLogin();
            loginTask = null;
        }
        if (deviceBean != null) {
            L.d(TAG, "stopLogin mac: " + deviceBean.getMacAdress());
            unregisterListener();
            disconnectAndRefresh(deviceBean.getMacAdress());
        }
    }

    private void disconnectAndRefresh(String mac) {
        if (TextUtils.isEmpty(mac)) {
            return;
        }
        bluetoothClient.disconnect(mac);
        bluetoothClient.refreshCache(mac);
    }

    public void onDestroy() {
        L.d(TAG, "onDestroy");
        stopLogin();
    }
}
