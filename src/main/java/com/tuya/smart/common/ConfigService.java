package com.tuya.smart.common;

/**
 * The config-frame service: its manager sends the frames of DeviceConfigHelper to the LAN gateways
 * and devices it knows.
 */
public class ConfigService {
    /**
     * Created with the service, so each ConfigService has its own gateway list.
     */
    private final HgwManager manager = new HgwManagerImpl();

    public HgwManager getManager() {
        return manager;
    }
}
