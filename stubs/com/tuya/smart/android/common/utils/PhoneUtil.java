/* Stand-in for the vendor SDK's phone helper. */
package com.tuya.smart.android.common.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class PhoneUtil {
    public static String getDeviceID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The phone's IMEI, empty when the app may not read it. */
    public static String getImei(Context context) {
        try {
            return String.valueOf(((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getImei());
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The SIM's IMSI, empty when the app may not read it. */
    public static String getImsi(Context context) {
        try {
            return String.valueOf(((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId());
        } catch (RuntimeException e) {
            return "";
        }
    }
}
