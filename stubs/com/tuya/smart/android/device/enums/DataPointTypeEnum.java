/* Stand-in for the vendor SDK: the period of a dp statistics query (a type in signatures only). */
package com.tuya.smart.android.device.enums;

public enum DataPointTypeEnum {
}
