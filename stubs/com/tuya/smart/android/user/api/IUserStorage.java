/* Stand-in for the vendor SDK's store of the signed-in user. */
package com.tuya.smart.android.user.api;

import com.tuya.smart.android.user.bean.User;

public interface IUserStorage {
    boolean store(User user);

    User load();

    boolean remove();
}
