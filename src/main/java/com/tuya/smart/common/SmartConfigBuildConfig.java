/*
 * Build constants for the smart config module: release build type, debugging off, version code 1,
 * name 1.0.
 */
package com.tuya.smart.common;

public final class SmartConfigBuildConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.tuya.smart.config";
  public static final String FLAVOR = "";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
