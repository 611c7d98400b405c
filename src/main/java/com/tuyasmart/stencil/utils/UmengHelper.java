package com.tuyasmart.stencil.utils;

import com.tuya.smart.android.common.utils.L;

/**
 * Push and analytics hooks. No push service is part of this app, so initPush only records the call.
 */
public class UmengHelper {
    public static void initPush() {
        L.i("UmengHelper", "initPush");
    }
}
