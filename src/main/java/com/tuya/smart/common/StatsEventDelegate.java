/*
 * Adapts EventSink to an AnalysisReporter: object-valued events go to reportEvent and
 * string-valued ones to enqueueEvent.
 */
package com.tuya.smart.common;

import java.util.Map;

public class StatsEventDelegate implements EventSink {
    private AnalysisReporter reporter;

    /**
     * A null reporter is accepted here, but it makes both logging calls throw.
     */
    public StatsEventDelegate(AnalysisReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void logEvent(String eventName, Map<String, Object> properties) {
        reporter.reportEvent(eventName, properties);
    }

    @Override
    public void logStringEvent(String eventType, Map<String, String> properties) {
        reporter.enqueueEvent(eventType, properties);
    }
}
