/*
 * Build constants for the home SDK module: release build type, debugging off, version code 1,
 * version name 1.0.
 */
package com.tuya.smart.common;

public final class HomeSdkBuildConfig {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.tuya.sdk.home";
    public static final String FLAVOR = "";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}
