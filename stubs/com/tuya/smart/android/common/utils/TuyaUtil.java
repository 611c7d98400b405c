/* Stand-in for the vendor SDK's helper. */
package com.tuya.smart.android.common.utils;

import android.content.Context;

public class TuyaUtil {
    /** The app's language, as the cloud takes it. */
    public static String getLang(Context context) {
        return TyCommonUtil.getLang(context);
    }
}
