/*
 * Gathers metadata for requests. buildAppInfo fills a JSONObject with app and OS versions, device
 * model, SDK location, language, battery current, ttid, client id, and the user and SIM fields
 * when they are available. buildHeaders returns a new map of five fixed header values from the
 * network statics. A null host only drops the battery and SIM fields.
 */
package unnamed;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import java.util.HashMap;
import java.util.Map;

public class RequestInfoUtil {
    @NonNull
    public static JSONObject buildAppInfo(BridgeContext host) {
        JSONObject appInfo = new JSONObject();
        User user = TuyaHomeSdk.getUserInstance().getUser();
        appInfo.put("appVersion", TuyaSmartNetWork.mAppVersion);
        appInfo.put("os", "Android");
        appInfo.put("osSystem", android.os.Build.VERSION.RELEASE);
        appInfo.put("platform",android.os.Build.MODEL);
        appInfo.put("lat",TuyaSmartSdk.getLatitude());
        appInfo.put("lon",TuyaSmartSdk.getLongitude());
        appInfo.put("lang", TuyaUtil.getLang(TuyaSmartNetWork.mAppContext));
        // BATTERY_PROPERTY_CURRENT_NOW needs API 21, so "ele" is left out on older devices or when
        // there is no host.
        if (host != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BatteryManager batteryManager = (BatteryManager) host.getSystemService(Context.BATTERY_SERVICE);
            if (batteryManager != null) {
                // The instantaneous battery current, sent as a string.
                appInfo.put("ele", batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW) + "");
            }
        }
        appInfo.put("ttid", TuyaSmartNetWork.getTtid());
        // "service" and "phoneCode" are added only when a user is logged in.
        if (user != null) {
            appInfo.put("service", user.getRegFrom());
        }
        if (host != null) {
            TelephonyManager telephonyManager = (TelephonyManager) host.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                // getSimOperator returns the SIM operator's numeric code, stored under
                // "countryCode".
                appInfo.put("countryCode", telephonyManager.getSimOperator());
            }
        }
        if (user!=null){
            appInfo.put("phoneCode",user.getPhoneCode());
        }
        appInfo.put("clientId", TuyaSmartNetWork.mAppId);
        return appInfo;
    }

    /**
     * Builds a new map on each call, so callers can add to it freely.
     */
    public static Map<String, String> buildHeaders() {
        Map<String,String> headers = new HashMap<>();
        headers.put("clientId", TuyaSmartNetWork.mAppId);
        headers.put("ttid", TuyaSmartNetWork.getTtid());
        headers.put("appVer", TuyaSmartNetWork.mAppVersion);
        headers.put("platform", "Android");
        headers.put("sysVer", Build.VERSION.RELEASE);
        return headers;
    }
}
