/*
 * Collects the settings for an AP-mode Wi-Fi connection through chained setters, then turns them
 * into either an ApConnectPlan or an ApConfig. Both build methods hand the builder itself to the
 * constructor. Before that, they require a non-empty bssid and throw IllegalArgumentException
 * otherwise. No other field is checked, so ssid, password, token, listener and context may still
 * be null when a build succeeds. The setters can be called in any order and any number of times;
 * the last value set wins.
 */
package com.tuya.smart.common;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.sdk.config.enums.WifiSecurityEnum;
import com.tuya.smart.home.sdk.api.config.IApConnectListener;

@SuppressWarnings("unused")
public class ApConnectConfigBuilder {


    private Context context;
    /**
     * Wifi Name
     */
    private String ssid;
    /**
     * Wifi Bssid
     */
    private String bssid;
    /**
     * Wifi加密类型
     */
    private WifiSecurityEnum securityType;
    /**
     * Wifi Password
     */
    private String password;
    /**
     * 监听器
     */
    private IApConnectListener connectListener;
    /**
     * Token
     */
    private String token;

    public Context getContext() {
        return context;
    }

    /**
     * Like every setter here, it returns this so calls can be chained straight into buildPlan or
     * buildApConfig.
     */
    public ApConnectConfigBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    @Deprecated
    public String getSsid() {
        return ssid;
    }

    @Deprecated
    public ApConnectConfigBuilder setSsid(String ssid) {
        this.ssid = ssid;
        return this;
    }

    public String getBssid() {
        return bssid;
    }

    public ApConnectConfigBuilder setBssid(String bssid) {
        this.bssid = bssid;
        return this;
    }

    public String getPassword() {
        return password;
    }

    public ApConnectConfigBuilder setPassword(String password) {
        this.password = password;
        return this;
    }

    public IApConnectListener getConnectListener() {
        return connectListener;
    }

    public ApConnectConfigBuilder setConnectListener(IApConnectListener connectListener) {
        this.connectListener = connectListener;
        return this;
    }

    @Deprecated
    public WifiSecurityEnum getSecurityType() {
        return securityType;
    }

    @Deprecated
    public ApConnectConfigBuilder setSecurityType(WifiSecurityEnum securityType) {
        this.securityType = securityType;
        return this;
    }

    public ApConnectPlan buildPlan() {
        // TextUtils.isEmpty treats null and "" alike, so a builder whose bssid was never set fails
        // here before any ApConnectPlan is created.
        if (TextUtils.isEmpty(bssid)) {
            throw new IllegalArgumentException("Illegal bssid");
        }
        return new ApConnectPlan(this);
    }

    public ApConnectConfigBuilder setToken(String token) {
        this.token = token;
        return this;
    }

    /**
     * Stays -1 unless setTimeoutMillis is called. The setter stores any value, including zero or
     * negatives, without a range check.
     */
    private long timeoutMillis = -1L;

    public ApConnectConfigBuilder setTimeoutMillis(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
        return this;
    }

    public ApConfig buildApConfig() {
        // Uses the same bssid rule as buildPlan, so both build paths reject the same builders with
        // the same message.
        if (TextUtils.isEmpty(bssid)) {
            throw new IllegalArgumentException("Illegal bssid");
        }
        return new ApConfig(this);
    }

    public String getToken() {
        return token;
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }
}
