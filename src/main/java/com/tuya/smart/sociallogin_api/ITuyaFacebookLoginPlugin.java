package com.tuya.smart.sociallogin_api;

/**
 * The optional Facebook log-in plug-in, registered with SocialLoginPluginManager when present.
 */
public interface ITuyaFacebookLoginPlugin {
    /**
     * The log-in this plug-in provides.
     */
    ITuyaFacebookLogin getLogin();
}
