/*
 * Stand-in for the vendor SDK's entry point. The user instance keeps the logged-in user as JSON in
 * the SDK's preferences, so the session outlives a restart.
 */
package com.tuya.smart.home.sdk;

import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.user.api.ITuyaUser;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.TuyaSdk;

public class TuyaHomeSdk {
    private static final ITuyaUser USER = new ITuyaUser() {
        private SharedPreferences prefs() {
            return TuyaSdk.getApplication().getSharedPreferences("tuya_user", 0);
        }

        @Override
        public boolean isLogin() {
            User user = getUser();
            return user != null && user.getSid() != null;
        }

        @Override
        public User getUser() {
            String json = prefs().getString("user", null);
            return json == null ? null : JSON.parseObject(json, User.class);
        }

        @Override
        public void saveUser(User user) {
            prefs().edit().putString("user", user == null ? null : JSON.toJSONString(user)).apply();
        }
    };

    public static ITuyaUser getUserInstance() {
        return USER;
    }
}
