package com.tuyasmart.stencil.utils;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import unnamed.SmartApplication;

/**
 * Ends the session in the cloud, or on this device and tells the module apps (global_user_event,
 * login=false).
 */
public class LoginHelper {
    /** Ends the session in the cloud. */
    public static void logoutServer(ILogoutCallback callback) {
        TuyaHomeSdk.getUserInstance().logout(callback);
    }

    /**
     * Local only: clears the stored user and tells the module apps; logoutServer() ends the cloud
     * session.
     */
    public static void onLogout(Context context) {
        TuyaHomeSdk.getUserInstance().removeUser();
        Bundle bundle = new Bundle();
        bundle.putBoolean("login", false);
        SmartApplication.invokeEvent("global_user_event", bundle);
    }
}
