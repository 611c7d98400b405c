/*
 * Receiver of a ResultEvent delivered through its onEventMainThread method.
 */
package com.tuya.smart.common;

public interface EventSubscriber {
    void onEventMainThread(ResultEvent event);
}
