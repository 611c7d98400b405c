/*
 * Fixed build constants for the logger module: release build type, debug off, application id and
 * version.
 */
package com.tuya.smart.common;

public final class LoggerConfig {

  public static final String BUILD_TYPE = "release";

  public static final boolean DEBUG = false;

  public static final String EMPTY = "";

  public static final String APPLICATION_ID = "com.tuya.sdk.logger";

  public static final int VERSION_CODE = 9;

  public static final String VERSION_NAME = "3.9.3";
}
