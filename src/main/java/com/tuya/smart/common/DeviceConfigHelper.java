/*
 * Static entry points that build device-configuration payloads and hand them to services found
 * through ServiceLocator. Activation, AP configuration and enable-Wi-Fi requests go through
 * sendConfig, which adds the cached device's local key and gateway version and sends one message
 * through ConfigService. JSON configuration goes through sendConfigRequest to SmartConfigService
 * instead. If a needed service is not registered, the request is dropped and the callback is never
 * invoked.
 */
package com.tuya.smart.common;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.config.bean.APConfigBean;
import com.tuya.sdk.config.bean.ActiveBean;
import com.tuya.sdk.config.bean.EnableWifiBean;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.network.util.TimeStampManager;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import unnamed.ConfigFrameType;

public class DeviceConfigHelper {
    private static final String TAG = "TuyaHardwareConfigManager";
    /**
     * 默认超时时间
     */
    public static final int DEFAULT_TIMEOUT = 200;


    public static void init() {

    }

    /**
     * 激活设备
     */
    public static void activateDevice(final String token, String homeId, String[] mqtt, IResultCallback callback) {
        ActiveBean activeBean = new ActiveBean();
        // The user id and ecode are added only when a user service and a logged-in user both
        // exist. Otherwise the bean is sent without them.
        UserService service = ServiceLocator.getService(UserService.class);
        if (service != null) {
            User user = service.getUserProvider().getUser();
            if (user != null) {
                activeBean.setUid(user.getUid());
                activeBean.setToken(user.getEcode());
            }
        }
        activeBean.setHttpUrl(homeId);
        // Only the first MQTT address is used, so mqtt must be non-null and hold at least one
        // element, or an exception is thrown.
        activeBean.setMqUrl(mqtt[0]);
        activeBean.setTimeZone(TyCommonUtil.getTimeZone());
        sendConfig(token, activeBean, ConfigFrameType.ACTIVE.getType(), callback);
    }

    private static void sendConfig(String token, Object data, int type, IResultCallback callback) {
        DeviceService service = ServiceLocator.getService(DeviceService.class);
        String localKey = null;
        String version = null;
        if (service != null) {
            // If the service, the cached device or its gateway info is missing, localKey or
            // version stays null, and the request is still sent with those nulls.
            DeviceBean deviceBean = service.getDeviceCache().getDeviceBean(token);
            if (deviceBean != null) {
                localKey = deviceBean.getLocalKey();
                if (deviceBean.getHgwBean() != null) {
                    version = deviceBean.getHgwBean().getVersion();
                }
            }
        }
        ConfigRequest request = new ConfigRequest();
        request.setToken(token).setData(data).setLocalKey(localKey).setVersion(version).setType(type);

        ConfigService configService = ServiceLocator.getService(ConfigService.class);
        if (configService != null) {
            configService.getManager().sendSimpleMessage(request, callback);
        }
    }


    /**
     * 开启ap配网
     */
    public static void startApConfig(String token, String ssid, String password, IResultCallback callback) {
        APConfigBean apConfigBean = new APConfigBean();
        apConfigBean.setSsid(ssid);
        apConfigBean.setPasswd(password);

        sendConfig(token, apConfigBean, ConfigFrameType.AP_CONFIG.getType(), callback);
    }


    /**
     * 取消配网
     */
    public static void stopConfig(String token) {
        ConfigService service = ServiceLocator.getService(ConfigService.class);
        if (service != null) {
            // Configuration is cancelled by disconnecting the token. This takes no callback and
            // does nothing when no ConfigService is registered.
            service.getManager().disconnect(token);
        }
    }


    /**
     * 打开配置模式
     */
    public static void enableWifi(String token, int time, IResultCallback callback) {
        EnableWifiBean enableWifiBean = new EnableWifiBean();
        enableWifiBean.setType(0);
        // The cast keeps only the low 16 bits: 200 stays 200, but 40000 becomes -25536.
        enableWifiBean.setTime((short) time);
        sendConfig(token, enableWifiBean, ConfigFrameType.ENABLE_WIFI.getType(), callback);
    }

    public static void startConfigWithJson(String token, String ssid, String password, JSONObject json, ConfigOptions options, IResultCallback callback) {
        // The timeout is always DEFAULT_TIMEOUT, which is 200. options must be non-null because
        // its code and key are read.
        sendConfigRequest(token, ssid, password, json, options, DEFAULT_TIMEOUT, callback);
    }


    private static void sendConfigRequest(String token, String ssid, String password, Object json, ConfigOptions options, int timeout, IResultCallback callback) {
        ConfigRequestBuilder builder = new ConfigRequestBuilder().setData(json).setPassword(password).setSsid(ssid).setTimeout(timeout).setToken(token)
                .setCode(options.getCode()).setKey(options.getKey()).setCheckCode(options.getCode())
                .setTimestamp((int) TimeStampManager.instance().getCurrentTimeStamp());

        SmartConfigService service = ServiceLocator.getService(SmartConfigService.class);
        if (service != null) {
            service.getManager().send(builder, callback);
        }
    }
}
