/* Stand-in for the vendor SDK's common helper. */
package com.tuya.smart.android.common.utils;

import android.content.Context;

public class TyCommonUtil {
    /** The app's language, as the cloud and H5 pages take it ("en", "zh", ...). */
    public static String getLang(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }
}
