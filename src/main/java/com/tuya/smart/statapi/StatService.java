package com.tuya.smart.statapi;

import java.util.Map;

/**
 * The stats service that pages and presenters find in the service registry.
 */
public abstract class StatService {
    public abstract void event(String eventId);

    public abstract void event(String eventId, Map<String, String> values);

    public abstract void eventObjectMap(String eventId, Map<String, Object> values);

    /** Starts a timed event owned by the tracker; track adds values, end reports it with its duration. */
    public abstract void beginEvent(String eventId, Object tracker, String pageName, Map<String, Object> values);

    /**
     * Adds values to the tracker's open event. Nothing happens when none is open.
     */
    public abstract void trackEvent(Object tracker, String pageName, Map<String, Object> values);

    /**
     * Ends the tracker's event and reports it with these values added last.
     */
    public abstract void endEvent(Object tracker, Map<String, Object> values, String pageName, String extra);
}
