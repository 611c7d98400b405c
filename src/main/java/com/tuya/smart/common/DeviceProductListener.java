/*
 * Callback given a loaded device response, its product bean and a long load time.
 */
package com.tuya.smart.common;

import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.sdk.bean.ProductBean;

public interface DeviceProductListener {
    void onDeviceLoaded(long loadTime, DeviceRespBean deviceRespBean, ProductBean productBean);
}
