package com.tuya.smart.common;

/**
 * The receiver a PendingPost carries its event to.
 */
public interface Subscriber {
}
