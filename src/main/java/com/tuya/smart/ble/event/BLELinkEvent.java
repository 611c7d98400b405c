package com.tuya.smart.ble.event;

import unnamed.BleLinkEventModel;

/** Receives a BLE device's link state (online or not) from the event bus. */
public interface BLELinkEvent {
    /**
     * Called for each link state the bus delivers to a registered implementer.
     */
    void onEvent(BleLinkEventModel event);
}
