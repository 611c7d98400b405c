/*
 * Callback given a loaded group response and its load time as a string.
 */
package com.tuya.smart.common;

import com.tuya.smart.interior.device.bean.GroupRespBean;

public interface GroupListener {
    void onGroupLoaded(String loadTime, GroupRespBean groupBean);
}
