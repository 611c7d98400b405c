package com.tuya.smart.tuyaconfig.base.bean;

/**
 * One device category of the cloud's category scheme.
 */
public class DeviceTypeBean {
}
