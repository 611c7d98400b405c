/*
 * Callback contract for reporting a mesh's device list, a device's status or a failure code, each
 * with a result callback, plus stop.
 */
package com.tuya.smart.common;

import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

public interface DeviceResultListener {
  void notifyDevices(String meshId, List<DeviceBean> deviceBean, IResultCallback callback);
  void notifyStatus(String devId, String status, IResultCallback callback);
  void notifyFailure(String devId, String code, IResultCallback callback);
  void stop();
}
