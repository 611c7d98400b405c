/*
 * A module entry that reacts to the global user event: a login only logs, while a logout sets the
 * "open_bugly" preference to false. Route requests are ignored.
 */
package com.tuya.smart.bugly;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuyasmart.stencil.utils.PreferencesGlobalUtil;

import unnamed.ModuleApp;

public class BuglyApp extends ModuleApp {
    @Override
    public void route(Context context, String uri, Bundle bundle, int requestCode) {

    }

    @Override
    public void invokeEvent(String eventName, Bundle eventData) {
        if (TextUtils.equals(eventName, "global_user_event")) {
            // Bundle.getBoolean returns false for a missing key, so an event without a "login"
            // entry is handled as a logout.
            if (eventData.getBoolean("login")) {
                afterLogin();
            } else {
                afterLogout();
            }
        }
    }

    private void afterLogout() {
        L.i("BuglyApp", "afterLogout");
        PreferencesGlobalUtil.set("open_bugly", false);
    }

    private void afterLogin() {
        L.i("BuglyApp", "afterLogin");
    }

}
