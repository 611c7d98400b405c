/*
 * Tracker contract: initialise with a key, configure with an app id and secret, then flush.
 */
package com.tuya.smart.common;

import android.content.Context;

public interface EventTracker {

    void init(Context context, String key);

    void configure(Context context, String appId, String secret);

    void flush();
}
