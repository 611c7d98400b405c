package com.tuyasmart.stencil.utils;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.home.sdk.TuyaHomeSdk;

import unnamed.SmartApplication;

/**
 * Ends the session on this device and tells the module apps (global_user_event, login=false).
 */
public class LoginHelper {
    public static void onLogout(Context context) {
        TuyaHomeSdk.getUserInstance().removeUser();
        Bundle bundle = new Bundle();
        bundle.putBoolean("login", false);
        SmartApplication.invokeEvent("global_user_event", bundle);
    }
}
