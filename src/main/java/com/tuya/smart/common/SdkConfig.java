/*
 * Fixed build constants for the log module: release build type, debug off, application id and
 * version.
 */
package com.tuya.smart.common;

public final class SdkConfig {

  public static final String BUILD_TYPE = "release";

  public static final boolean DEBUG = false;

  public static final String EMPTY = "";

  public static final String APPLICATION_ID = "com.tuya.sdk.log";

  public static final int VERSION_CODE = 1;

  public static final String VERSION_NAME = "1.0";
}
