/* Stand-in for the vendor's remote configuration (no config service is had here): every value is the caller's default. */
package com.tuya.smart.android.tangram.api;

public class TuyaConfig {
    private static final TuyaConfig INSTANCE = new TuyaConfig();

    public static TuyaConfig path(String path) {
        return INSTANCE;
    }

    public boolean valueBoolean(String key, boolean defValue) {
        return defValue;
    }

    public long valueLong(String key, long defValue) {
        return defValue;
    }
}
