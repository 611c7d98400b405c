package com.tuya.smart.sociallogin_api;

/**
 * A social log-in that an optional plug-in provides.
 */
public interface ITuyaTwitterLogin {
}
