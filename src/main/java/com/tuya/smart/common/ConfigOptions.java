package com.tuya.smart.common;

/**
 * The code and key that an EZ config request carries beside the Wi-Fi.
 */
public class ConfigOptions {
    private final String code;
    private final String key;

    /**
     * EzConfig passes the mode "ez" as code and the token's last four characters as key.
     */
    public ConfigOptions(String code, String key) {
        this.code = code;
        this.key = key;
    }

    public String getCode() {
        return code;
    }

    public String getKey() {
        return key;
    }
}
