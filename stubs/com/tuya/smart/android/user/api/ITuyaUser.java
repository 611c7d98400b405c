/* Stand-in for the vendor SDK's user interface behind TuyaHomeSdk.getUserInstance(). */
package com.tuya.smart.android.user.api;

import com.tuya.smart.android.user.bean.User;

public interface ITuyaUser {
    boolean isLogin();

    User getUser();

    void saveUser(User user);
}
