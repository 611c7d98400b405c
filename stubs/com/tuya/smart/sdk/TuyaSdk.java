/* Stand-in for the vendor SDK's globals: the Application, the event bus (EventBus 2.4.0), the account region. */
package com.tuya.smart.sdk;

import android.app.Application;

import de.greenrobot.event.EventBus;

public class TuyaSdk {
    private static Application application;
    private static boolean foreignAccount;

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    public static EventBus getEventBus() {
        return EventBus.getDefault();
    }

    public static boolean isForeginAccount() {
        return foreignAccount;
    }
}
