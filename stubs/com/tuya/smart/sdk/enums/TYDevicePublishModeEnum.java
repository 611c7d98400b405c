/* Stand-in for the vendor SDK: how dps are published (a type in signatures only). */
package com.tuya.smart.sdk.enums;

public enum TYDevicePublishModeEnum {
}
