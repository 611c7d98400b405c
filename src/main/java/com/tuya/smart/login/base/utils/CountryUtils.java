package com.tuya.smart.login.base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.login.R;
import com.tuya.smart.login.base.bean.CountryData;
import com.tuyasmart.stencil.utils.PreferencesGlobalUtil;

import java.util.Locale;

/**
 * Countries as "name|phone code|ISO code" lines (the string array ty_country_list): the cached country
 * of the last log-in, or the device's own.
 */
public class CountryUtils {

    /** The cached country, else the device's. */
    public static CountryData getCountryData(Context context) {
        String country = getCachedCountry(context);
        if (TextUtils.isEmpty(country)) {
            country = getDeviceCountry(context);
        }
        // The flag is always "" here.
        return new CountryData(getName(country), getPhoneCode(country), "");
    }

    /** The country cached at the last log-in, or "" when none is. */
    public static String getCachedCountry(Context context) {
        String name = PreferencesGlobalUtil.getString("countryName");
        String code = PreferencesGlobalUtil.getString("phoneCode");
        // Both values are needed. A cached line has only the name and the phone code, so it has no
        // ISO part.
        return TextUtils.isEmpty(name) || TextUtils.isEmpty(code) ? "" : name + "|" + code;
    }

    /** The device locale's country; the first of the list when it is not listed. */
    public static String getDeviceCountry(Context context) {
        String[] countries = context.getResources().getStringArray(R.array.ty_country_list);
        for (String country : countries) {
            // Matched on the ISO suffix: a line "Name|44|GB" matches the locale country "GB".
            if (country.endsWith("|" + Locale.getDefault().getCountry())) {
                return country;
            }
        }
        // The array must not be empty, or this throws.
        return countries[0];
    }

    /** The name of a country line. */
    public static String getName(String country) {
        // split takes a regex, so "|" must be escaped; unescaped, it would split between every
        // character.
        return country.split("\\|")[0];
    }

    /** The phone code of a country line. */
    public static String getPhoneCode(String country) {
        // A line without "|" throws ArrayIndexOutOfBoundsException here.
        return country.split("\\|")[1];
    }
}
