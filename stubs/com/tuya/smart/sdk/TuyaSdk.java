/*
 * Stand-in for the vendor SDK's globals: the Application, the event bus (EventBus 2.4.0), the account region. It
 * posts a NetWorkStatusEventModel on the bus at each connectivity change.
 */
package com.tuya.smart.sdk;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.tuya.smart.android.base.event.NetWorkStatusEventModel;
import com.tuya.smart.android.common.utils.NetworkUtil;

import de.greenrobot.event.EventBus;

public class TuyaSdk {
    private static Application application;
    private static boolean foreignAccount;

    public static void init(Application app) {
        application = app;
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                getEventBus().post(new NetWorkStatusEventModel(NetworkUtil.isNetworkAvailable(context)));
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static Application getApplication() {
        return application;
    }

    public static EventBus getEventBus() {
        return EventBus.getDefault();
    }

    /**
     * Always false here; the real SDK answers by the account region.
     */
    public static boolean isForeginAccount() {
        return foreignAccount;
    }
}
