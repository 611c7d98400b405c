package com.tuyasmart.stencil.app;

import com.tuya.smart.android.network.TuyaSmartNetWork;

/**
 * The app's global identity: the client id that the network layer sends.
 */
public class Wgine {
    /**
     * Read once, when this class is first used; a later change to mAppId does not show here.
     */
    public static String appId = TuyaSmartNetWork.mAppId;
}
