/*
 * Keeps the current user in memory. It loads the user from the injected IUserStorage on first
 * access and writes through to storage on save and clear.
 */
package com.tuya.smart.common;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.user.api.IUserStorage;
import com.tuya.smart.android.user.bean.User;

public class UserModel extends BaseModel implements UserSession {
    private User user;
    private IUserStorage storage;

    public UserModel(Context context, IUserStorage storage) {
        super(context);

        this.storage = storage;
    }

    /**
     * get current user
     *
     * @return user
     */
    @Override
    public User getUser() {
        if (user == null) {
            // Reloads on every call while storage returns null, since nothing caches the absence.
            user = storage.load();
        }

        return user;
    }

    /**
     * set current user
     *
     * @param user
     */
    @Override
    public boolean saveUser(User user) {
        // Caches the result of clone, not the caller's object; a null user throws
        // NullPointerException.
        this.user = (User) user.clone();

        return storage.store(this.user);
    }

    @Override
    public boolean clearUser() {
        // The cache is cleared even if removal from storage fails.
        this.user = null;
        return storage.remove();
    }

    /**
     * user is logged in ?
     */
    @Override
    public boolean isLoggedIn() {
        getUser();
        // Logged in requires both a non-empty uid and a non-empty sid.
        return (user != null && !TextUtils.isEmpty(user.getUid())
                && !TextUtils.isEmpty(user.getSid()));
    }

    @Override
    public String getSid() {
        if (user == null) {
            getUser();
        }
        // Returns an empty string when no user exists.
        return user == null ? "" : user.getSid();
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void setStorage(IUserStorage storage) {
        this.storage = storage;
    }
}
