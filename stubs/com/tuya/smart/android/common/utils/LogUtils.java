/* Stand-in for the vendor SDK's server-log helper: the event goes to the log under its group. */
package com.tuya.smart.android.common.utils;

import com.alibaba.fastjson.JSON;

public class LogUtils {
    public static void logServer(String group, Object event) {
        L.i(group, JSON.toJSONString(event));
    }
}
