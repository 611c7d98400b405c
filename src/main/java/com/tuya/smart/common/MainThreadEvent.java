package com.tuya.smart.common;

/**
 * Event delivered to MainThreadEventSubscriber on the main thread.
 */
public class MainThreadEvent {
}
