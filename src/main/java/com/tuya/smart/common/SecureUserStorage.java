/*
 * Persists the user as a JSON string under one fixed key in a SecurityStorage built from the given
 * Context. It implements store, load and remove against that single key.
 */
package com.tuya.smart.common;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.security.jaq.SecurityStorage;
import com.tuya.smart.android.user.api.IUserStorage;
import com.tuya.smart.android.user.bean.User;

public class SecureUserStorage implements IUserStorage {

    private static final String TAG = "TuyaUserStorage";

    private final SecurityStorage storage;

    public SecureUserStorage(Context context) {
        this.storage = new SecurityStorage(context);
    }

    @Override
    public boolean store(User user) {
        try {
            // Any exception from serializing or writing is reported as false rather than thrown.
            storage.putString("tuya_user_info", JSON.toJSONString(user));
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    @Override
    public User load() {
        try {
            String str = storage.getString("tuya_user_info");
            // An empty or missing value, or any read or parse error, yields null.
            if (!TextUtils.isEmpty(str)) {
                return JSON.parseObject(str, User.class);
            }
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public boolean remove() {
        try {
            // A failure here is reported as false.
            storage.removeString("tuya_user_info");
        } catch (Exception e) {
            return false;
        }

        return true;
    }
}
