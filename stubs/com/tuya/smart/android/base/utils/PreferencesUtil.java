/* Stand-in for the vendor SDK's preference helper. */
package com.tuya.smart.android.base.utils;

import com.tuya.smart.android.common.utils.MD5Util;

public class PreferencesUtil {
    /** The per-app key of the SDK's global stores, derived from the app id. */
    public static String getGlobalPrefrencesKey(String appId) {
        return MD5Util.md5AsBase64For16("tuya_global_" + appId);
    }
}
