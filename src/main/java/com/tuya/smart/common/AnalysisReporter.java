/*
 * Sends analytics events in one of two ways: through an event method looked up by reflection, or
 * into a local event queue. The constructor resolves the class and its event(String, Map) method
 * once. reportEvent calls that method only when the lookup succeeded and otherwise does nothing.
 * enqueueEvent builds a timestamped StatEvent with the properties as JSON content and hands it to
 * LogUtils.recordEvent.
 */
package com.tuya.smart.common;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.network.util.TimeStampManager;

import java.lang.reflect.Method;
import java.util.Map;

public class AnalysisReporter {

    private Class analysisClass;
    private Method eventMethod;

    public AnalysisReporter() {
        // A failed lookup only prints the stack trace. eventMethod then stays null and every later
        // reportEvent call is skipped.
        try {
            analysisClass = Class.forName("com.tuya.smart.statsdk.AnalysisManager");
            if (analysisClass != null) {
                eventMethod = analysisClass.getMethod("event", String.class, Map.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reportEvent(String eventType, Map<String, Object> properties) {
        try {
            if(eventMethod != null) {
                // The receiver is null because "event" is called as a static method.
                eventMethod.invoke(null, eventType, properties);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void enqueueEvent(String eventType, Map<String, String> properties) {
        try {
            StatEvent event = new StatEvent();
            event.setEventType(eventType);
            event.setTimestamp(TimeStampManager.instance().getCurrentTimeStamp());
            event.setContent(JSON.toJSONString(properties));
            LogUtils.recordEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
