/* Stand-in for the vendor SDK's common helper. */
package com.tuya.smart.android.common.utils;

import android.content.Context;

import java.util.TimeZone;

public class TyCommonUtil {
    /** The app's language, as the cloud and H5 pages take it ("en", "zh", ...). */
    public static String getLang(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    /** The phone's time zone as "+08:00". */
    public static String getTimeZone() {
        int minutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        return String.format("%s%02d:%02d", minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60);
    }
}
