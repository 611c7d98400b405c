package com.tuyasmart.stencil.utils;

/**
 * The temperature unit the user chose, kept as its sign (Celsius by default).
 */
public class TemperatureUtils {
    public static String getTempUnitSign() {
        String sign = PreferencesUtil.getString("temp_unit_sign");
        // An unset or empty sign falls back to the Celsius sign, so a cleared value reads as
        // Celsius.
        return sign == null || sign.isEmpty() ? "\u2103" : sign;
    }

    public static void setTempUnit(String sign) {
        PreferencesUtil.set("temp_unit_sign", sign);
    }
}
