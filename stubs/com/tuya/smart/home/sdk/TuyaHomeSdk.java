/*
 * Stand-in for the vendor SDK's entry point: init(app) builds the user manager, which reads the kept
 * session back from storage, as a restart of the app does.
 */
package com.tuya.smart.home.sdk;

import android.app.Application;

import com.tuya.smart.android.user.TuyaUser;
import com.tuya.smart.android.user.api.ITuyaUser;

public class TuyaHomeSdk {
    private static ITuyaUser user;

    public static void init(Application app) {
        user = new TuyaUser(app);
    }

    public static ITuyaUser getUserInstance() {
        return user;
    }
}
