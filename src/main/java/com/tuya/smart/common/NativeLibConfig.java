package com.tuya.smart.common;

/**
 * 构建配置常量
 */
public final class NativeLibConfig {

    // ===== 构建配置 =====
    /**
     * 可调试开关，固定为 false。
     */
    public static final boolean DEBUG_ENABLED = false;
    /**
     * Kept in step with DEBUG_ENABLED; both describe the same release build.
     */
    public static final String BUILD_TYPE = "release";

    // ===== 包名配置 =====
    public static final String MMKV_PACKAGE = "com.tencent.mmkv";

    // ===== 各包的 native 库名 =====

    /**
     * SharedCpp 库名
     */
    public static final String SHARED_CPP_NAME = "SharedCpp";

    // ===== 无效标识 =====

    /**
     * 无效 ID
     */
    public static final int INVALID_ID = -1;

    /**
     * 空字符串
     */
    public static final String EMPTY = "";
}
