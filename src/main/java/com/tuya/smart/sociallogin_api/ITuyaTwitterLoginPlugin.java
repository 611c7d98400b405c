package com.tuya.smart.sociallogin_api;

/**
 * The optional Twitter log-in plug-in, registered with SocialLoginPluginManager when present.
 */
public interface ITuyaTwitterLoginPlugin {
    /**
     * The log-in this plug-in provides.
     */
    ITuyaTwitterLogin getLogin();
}
