package com.tuya.smart.homepage.event;

import unnamed.DpStatusEvent;

/** Receives the home list's dp clicks from the event bus. */
public interface DpControlEvent {
    /**
     * Receives each DpStatusEvent posted to the event bus.
     */
    void onEvent(DpStatusEvent event);
}
