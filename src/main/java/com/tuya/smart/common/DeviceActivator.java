package com.tuya.smart.common;

/**
 * Activates the devices of one pairing token over the Wi-Fi given, in a link mode of ConfigMode
 * (EZ or AP).
 */
public interface DeviceActivator {
    /**
     * mode is a ConfigMode type value. Only AP's type selects AP mode, and any other value runs
     * EZ.
     */
    void start(int mode, String ssid, String password);

    void stop();
}
