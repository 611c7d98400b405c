/* Stand-in for the vendor SDK's raw device answer (a type DeviceProductListener names; nothing reads it). */
package com.tuya.smart.interior.device.bean;

public class DeviceRespBean {
}
