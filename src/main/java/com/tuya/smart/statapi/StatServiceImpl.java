/*
 * Passes plain events straight to the stats SDK and builds timed events itself. beginEvent stores
 * a TimedEvent per tracker, trackEvent merges more values into it, and endEvent removes it, adds
 * the elapsed time as "duration" and records it through eventObjectMap. The three timed methods
 * are synchronized because they share the map.
 */
package com.tuya.smart.statapi;

import com.tuya.smart.statsdk.AnalysisManager;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * The stats service over the stats SDK. A timed event is kept per tracker until it ends, then sent
 * with its values and its duration in ms.
 */
public class StatServiceImpl extends StatService {
    /**
     * Keyed by identity, so two trackers that are equal() still keep separate events; a second
     * begin on the same tracker replaces its first event.
     */
    private final Map<Object, TimedEvent> timedEvents = new IdentityHashMap<>();

    private static class TimedEvent {
        final String eventId;
        final long start = System.currentTimeMillis();
        final Map<String, Object> values = new HashMap<>();

        TimedEvent(String eventId) {
            this.eventId = eventId;
        }
    }

    @Override
    public void event(String eventId) {
        AnalysisManager.event(eventId, null);
    }

    @Override
    public void event(String eventId, Map<String, String> values) {
        AnalysisManager.event(eventId, values);
    }

    @Override
    public void eventObjectMap(String eventId, Map<String, Object> values) {
        // When stats are off the event is dropped, ended timed events included.
        if (AnalysisManager.isStatOpen()) {
            AnalysisManager.record(eventId, "event", values, false);
        }
    }

    @Override
    public synchronized void beginEvent(String eventId, Object tracker, String pageName, Map<String, Object> values) {
        TimedEvent event = new TimedEvent(eventId);
        event.values.putAll(values);
        timedEvents.put(tracker, event);
    }

    @Override
    public synchronized void trackEvent(Object tracker, String pageName, Map<String, Object> values) {
        TimedEvent event = timedEvents.get(tracker);
        if (event != null) {
            event.values.putAll(values);
        }
    }

    @Override
    public synchronized void endEvent(Object tracker, Map<String, Object> values, String pageName, String extra) {
        TimedEvent event = timedEvents.remove(tracker);
        if (event != null) {
            event.values.putAll(values);
            // Begun at 10000 ms and ended at 12500 ms gives a duration of 2500; this key
            // overwrites any caller value named duration.
            event.values.put("duration", System.currentTimeMillis() - event.start);
            eventObjectMap(event.eventId, event.values);
        }
    }
}
