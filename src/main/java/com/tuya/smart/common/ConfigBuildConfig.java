/*
 * Compile-time constants for the config module's build: a release build with debugging off,
 * version name 1.0 and version code 1.
 */
package com.tuya.smart.common;

public final class ConfigBuildConfig {
    public static final boolean debugEnabled = false;
    public static final String packageName = "com.tuya.sdk.config";
    public static final String flavor = "";
    public static final String buildType = "release";
    public static final int versionCode = 1;
    public static final String versionName = "1.0";
}
