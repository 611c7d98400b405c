package com.tuyasmart.stencil.utils;

import android.content.Context;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.statapi.StatService;

import java.util.Map;

import unnamed.AppContextHolder;

/**
 * Push and analytics hooks. No push service is part of this app, so initPush only records the call;
 * an analytics event goes to the registered StatService.
 */
public class UmengHelper {
    public static void initPush() {
        L.i("UmengHelper", "initPush");
    }

    public static void event(Context context, String eventId) {
        // An event without parameters passes null values.
        event(context, eventId, null);
    }

    public static void event(Context context, String eventId, Map<String, String> values) {
        // The service is looked up on every event, so a StatService registered later still gets
        // events. With none registered, the event is dropped.
        StatService stat = (StatService) AppContextHolder.getInstance().findService(StatService.class.getName());
        if (stat != null) {
            stat.event(eventId, values);
        }
    }
}
