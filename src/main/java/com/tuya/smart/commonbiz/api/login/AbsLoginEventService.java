package com.tuya.smart.commonbiz.api.login;

import android.app.Activity;

/**
 * The login module's service, found in the service registry by this class's name.
 */
public abstract class AbsLoginEventService {
    /** Ends the session and opens the login page. */
    public abstract void reLogin(Activity activity);
}
