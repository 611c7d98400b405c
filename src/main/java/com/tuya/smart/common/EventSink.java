/*
 * Two event-logging calls, one with object-valued properties and one with string-valued
 * properties.
 */
package com.tuya.smart.common;

import java.util.Map;

public interface EventSink {

    void logEvent(String eventType, Map<String, Object> properties);

    void logStringEvent(String eventType, Map<String, String> properties);
}
