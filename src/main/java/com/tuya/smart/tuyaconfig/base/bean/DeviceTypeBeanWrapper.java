package com.tuya.smart.tuyaconfig.base.bean;

/**
 * A device category as DeviceTypeHolder holds it (nothing reads its content).
 */
public class DeviceTypeBeanWrapper {
}
