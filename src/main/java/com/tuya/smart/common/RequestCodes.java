/*
 * Fixed integer request codes, 6670 and 6669, shared across the package.
 */
package com.tuya.smart.common;

public class RequestCodes {
    public static final int PRIMARY_REQUEST_CODE = 6670;
    public static final int SECONDARY_REQUEST_CODE = 6669;
}
