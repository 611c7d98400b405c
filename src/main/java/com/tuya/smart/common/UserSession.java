package com.tuya.smart.common;

import com.tuya.smart.android.user.api.IUserStorage;
import com.tuya.smart.android.user.bean.User;

/**
 * The signed-in user and its session, kept in an IUserStorage.
 */
public interface UserSession {
    User getUser();

    /**
     * Returns whether the user was stored.
     */
    boolean saveUser(User user);

    boolean clearUser();

    boolean isLoggedIn();

    String getSid();

    void setStorage(IUserStorage storage);
}
