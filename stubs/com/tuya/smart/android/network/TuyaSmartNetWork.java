/*
 * Stand-in for the vendor SDK's network settings: the app's id, version and context, and the API URL
 * that every Business call posts to. The URL is a setting (the system property "tuya.api.url" or
 * setApiUrl), pointed by the start command and the tests at the cloud stand-in.
 */
package com.tuya.smart.android.network;

import android.content.Context;

public class TuyaSmartNetWork {
    public static String mAppId = "";
    public static String mAppVersion = "1.0";
    public static Context mAppContext;
    private static String apiUrl;

    public static void init(Context context, String appId, String appVersion) {
        mAppContext = context.getApplicationContext();
        mAppId = appId;
        mAppVersion = appVersion;
    }

    public static Context getAppContext() {
        return mAppContext;
    }

    public static String getTtid() {
        return mAppId;
    }

    public static void setApiUrl(String url) {
        apiUrl = url;
    }

    public static String getApiUrl() {
        return apiUrl != null ? apiUrl : System.getProperty("tuya.api.url");
    }
}
