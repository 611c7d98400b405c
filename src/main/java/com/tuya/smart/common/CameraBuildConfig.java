/*
 * Compile-time constants for the camera module's build: a release build with debugging off,
 * version name 3.9.3 and version code 9.
 */
package com.tuya.smart.common;

public final class CameraBuildConfig {
    public static final boolean debugEnabled = false;
    public static final String packageName = "com.tuya.sdk.camera";
    public static final String flavor = "";
    public static final String buildType = "release";
    public static final int versionCode = 9;
    public static final String versionName = "3.9.3";
}
