/* Stand-in for the vendor SDK's user callback: the signed-in user, or the cloud's error. */
package com.tuya.smart.android.user.api;

import com.tuya.smart.android.user.bean.User;

public interface IRegisterCallback {
    void onSuccess(User user);

    void onError(String code, String error);
}
