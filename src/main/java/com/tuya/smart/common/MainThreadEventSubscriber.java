/*
 * Subscriber that receives each MainThreadEvent through onEventMainThread.
 */
package com.tuya.smart.common;

public interface MainThreadEventSubscriber {
    void onEventMainThread(MainThreadEvent event);
}
