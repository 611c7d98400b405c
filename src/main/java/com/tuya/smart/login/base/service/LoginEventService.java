/*
 * Handles a forced re-login: clears the login through LoginHelper, routes to "login_register" with
 * killOther set to "true", then closes the calling activity.
 */
package com.tuya.smart.login.base.service;

import android.app.Activity;

import com.tuya.smart.commonbiz.api.login.AbsLoginEventService;
import com.tuyasmart.stencil.utils.LoginHelper;

import unnamed.UrlRouter;

public class LoginEventService extends AbsLoginEventService {
    @Override
    public void reLogin(Activity activity) {
        LoginHelper.onLogout(activity);
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "login_register").putString("killOther", "true"));
        activity.finish();
    }
}
