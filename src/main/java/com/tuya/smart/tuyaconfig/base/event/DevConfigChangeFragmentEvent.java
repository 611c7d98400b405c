package com.tuya.smart.tuyaconfig.base.event;

import unnamed.ConfigEvent;

/**
 * Hears the config page's commands on the event bus (ConfigEventSender): 8 carries the Wi-Fi and
 * the token chosen.
 */
public interface DevConfigChangeFragmentEvent {
    /**
     * The name onEventMainThread asks the event bus to deliver on the main thread.
     */
    void onEventMainThread(ConfigEvent event);
}
