package com.tuyasmart.stencil.utils;

import android.content.Context;

/**
 * The phone code of the user's country.
 */
public class CountryUtils {
    public static String getCountryNumberCode(Context context) {
        // Read from the login module on each call; nothing is cached here.
        return com.tuya.smart.login.base.utils.CountryUtils.getCountryData(context).getCountryCode();
    }
}
