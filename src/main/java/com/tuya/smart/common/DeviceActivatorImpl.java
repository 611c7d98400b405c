package com.tuya.smart.common;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.tuya.smart.home.sdk.api.config.IApConnectListener;
import com.tuya.smart.home.sdk.api.config.IConfig;
import com.tuya.smart.home.sdk.api.config.IConnectListener;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.HashMap;

import unnamed.ConfigMode;

/**
 * One pairing run. EZ: the Wi-Fi is broadcast to the devices in EZ mode. AP: the phone is on the
 * device's own access point; ApConfig finds the device and hands it the Wi-Fi and the token, and the
 * run ends when it comes up in the cloud with the token; EZ reports each device that comes up with
 * the token. A run not stopped by then ends with "1006" after 100 s.
 */
public class DeviceActivatorImpl implements DeviceActivator, IConnectListener, IApConnectListener {
    /**
     * 100 s in milliseconds, given both to ApConfig and to the ConfigBuilder.
     */
    private static final long TIMEOUT = 100000;
    private final Context context;
    private final String token;
    private final DeviceActivatorListener listener;
    private IConfig run;
    private ApConfig apConfig;

    public DeviceActivatorImpl(Context context, String token, DeviceActivatorListener listener) {
        this.context = context;
        this.token = token;
        this.listener = listener;
    }

    @Override
    public void start(int mode, String ssid, String password) {
        // Any mode other than AP's type runs EZ.
        boolean ap = mode == ConfigMode.AP.getType();
        if (ap) {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // The BSSID of the access point the phone is on now, which in AP mode is the device's.
            // It is null when Wi-Fi info is unavailable.
            String bssid = wifi == null || wifi.getConnectionInfo() == null ? null : wifi.getConnectionInfo().getBSSID();
            try {
                apConfig = new ApConnectConfigBuilder().setContext(context).setSsid(ssid).setPassword(password)
                        .setBssid(bssid).setToken(token).setTimeoutMillis(TIMEOUT).setConnectListener(this).buildApConfig();
            } catch (IllegalArgumentException e) {
                // A rejected builder ends the run with "1004" before either part starts, so no
                // cloud poll runs.
                listener.onError("1004", e.getMessage());
                return;
            }
            apConfig.setConfigParams(new ConfigPayload(new HashMap<String, Object>(), null, null));
            apConfig.start();
        }
        // This part always starts, in AP mode too. There the SSID is null, so it only polls the
        // cloud for the token's devices while ApConfig hands over the Wi-Fi.
        run = new ConnectConfigWrapper(new ConfigBuilder().setContext(context).setToken(token).setTimeout(TIMEOUT)
                .setSsid(ap ? null : ssid).setPassword(password).setListener(this));
        run.start();
    }

    @Override
    public void stop() {
        // Neither field is cleared, so a second stop reaches both parts again.
        if (apConfig != null) {
            apConfig.onDestroy();
        }
        if (run != null) {
            run.cancel();
            run.onDestroy();
        }
    }

    @Override
    public void onConfigStart() {
        listener.onStep("config_start", token);
    }

    @Override
    public void onConfigEnd() {
    }

    @Override
    public void onWifiError(String error) {
        listener.onError("1005", error);
    }

    @Override
    public void onDeviceFind(String devId) {
        listener.onStep("device_find", devId);
    }

    @Override
    public void onDeviceBindSuccess(DeviceBean device) {
        listener.onStep("device_bind_success", device);
    }

    @Override
    public void onDeviceConnect(String devId) {
        // A connected device is reported with the same step as a found one.
        listener.onStep("device_find", devId);
    }

    @Override
    public void onActiveSuccess(DeviceBean device) {
        // AP mode ends at the first activated device. EZ keeps running and reports further
        // devices.
        if (apConfig != null) {
            stop();
        }
        listener.onActiveSuccess(device);
    }

    /** ApConfig's "1002" (the device did not take the token yet) is followed by its own retry. */
    @Override
    public void onActiveError(String code, String error) {
        if ("1002".equals(code)) {
            listener.onStep("token_retry", code);
            return;
        }
        // Any code other than "1002" stops both parts before the listener hears the error.
        stop();
        listener.onError(code, error);
    }
}
