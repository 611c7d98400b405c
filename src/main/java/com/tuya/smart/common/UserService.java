package com.tuya.smart.common;

/**
 * The SDK's user service: the signed-in user's session.
 */
public interface UserService {
    /**
     * The service's only member: the session holder.
     */
    UserSession getUserProvider();
}
