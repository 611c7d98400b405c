/*
 * Build constants for the common module: release build, debugging off, version code 9, and the
 * snapshot version name.
 */
package com.tuya.smart.common;

public final class CommonBuildConfig {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.tuya.smart.common";
    public static final String FLAVOR = "";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 9;
    public static final String VERSION_NAME = "3.9.5r113h1-SNAPSHOT";
}
