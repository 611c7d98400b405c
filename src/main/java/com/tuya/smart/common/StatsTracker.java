/*
 * Stats tracker contract: record an event, record a page view, and flush.
 */
package com.tuya.smart.common;

import android.content.Context;

public interface StatsTracker {

    void trackEvent(Context context, String group, String category, String uuid);

    void trackPage(String activity, String title, String desc);

    void flush();
}
