package com.tuya.smart.bleconfig.event;

import unnamed.ConfigProcessEventModel;

/**
 * Hears the outcome of a BLE+Wi-Fi pairing on the event bus (ConfigEventPoster.postConfigStatus).
 */
public interface ConfigProcessEvent {
    /**
     * Called for every pairing's outcome; an implementer filters by uuid itself.
     */
    void onEvent(ConfigProcessEventModel event);
}
