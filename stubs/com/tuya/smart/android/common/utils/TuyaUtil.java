/* Stand-in for the vendor SDK's helper: the app's language, version checks on a LAN gateway's protocol version ("3.2", "1.1"). */
package com.tuya.smart.android.common.utils;

import android.content.Context;

import com.tuya.smart.android.hardware.bean.HgwBean;

public class TuyaUtil {
    /** The app's language, as the cloud takes it. */
    public static String getLang(Context context) {
        return TyCommonUtil.getLang(context);
    }

    /** True when the gateway speaks the given protocol version or a later one. */
    public static boolean checkHgwVersion(HgwBean gateway, float version) {
        try {
            return gateway != null && Float.parseFloat(gateway.getVersion()) >= version;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static boolean isHgwVersionEquals(HgwBean gateway, String version) {
        return gateway != null && version.equals(gateway.getVersion());
    }
}
