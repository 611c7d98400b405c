/* Stand-in for the vendor SDK's temperature unit of the account. */
package com.tuya.smart.sdk.enums;

public enum TempUnitEnum {
    Celsius, Fahrenheit
}
