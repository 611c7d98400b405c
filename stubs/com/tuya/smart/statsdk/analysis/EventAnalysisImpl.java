/* Stand-in for the vendor's stats SDK: page-duration events. */
package com.tuya.smart.statsdk.analysis;

import com.tuya.smart.statsdk.AnalysisManager;

import java.util.Map;

public class EventAnalysisImpl {
    private static final EventAnalysisImpl INSTANCE = new EventAnalysisImpl();

    public static EventAnalysisImpl getInstance() {
        return INSTANCE;
    }

    public void pageDurationEvent(String pageName, Map<String, Object> values) {
        AnalysisManager.record(pageName, "page", values, false);
    }
}
