/*
 * Forwards statistics events to a StatService that is looked up once, when the class loads. If
 * that lookup yields null, every method silently does nothing. Failures while parsing or sending
 * are printed and swallowed, so callers never see an exception.
 */
package com.tuya.smart.camera.camerasdk.util;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.statapi.StatService;

import java.util.Map;

import unnamed.AppContextHolder;

public class StateServiceUtil {
    public static final String TAG = "StateServiceUtil";
    /**
     * Resolved in the static initializer, so the service must already be registered when this
     * class is first touched.
     */
    protected static StatService statService = (StatService) AppContextHolder.getInstance()
            .findService(StatService.class.getName());

    public static void sendAPMLog(String event, String json) {
        if (statService != null) {
            try {
                // The parsed result is cast to a Map, so JSON that is not an object fails here and
                // is caught below.
                Map<String, Object> objectMap = (Map<String, Object>) JSON.parse(json);
                statService.eventObjectMap(event, objectMap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void sendAPMLog(String event, Map map) {
        if (statService != null) {
            try {
                statService.event(event, map);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void sendLog(String eventId) {
        if (statService != null) {
            try {
                statService.event(eventId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
