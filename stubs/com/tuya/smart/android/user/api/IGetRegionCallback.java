/* Stand-in for the vendor SDK's region callback: the server regions, or the cloud's error. */
package com.tuya.smart.android.user.api;

import com.tuya.smart.android.user.bean.Region;

public interface IGetRegionCallback {
    void onSuccess(Region region);

    void onError(String code, String error);
}
