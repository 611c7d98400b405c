/* Stand-in for the vendor SDK's home handle behind TuyaHomeSdk.newHomeInstance(homeId). */
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;

public interface ITuyaHome {
    /** Loads the home with its rooms, devices and groups from the cloud into the SDK's cache. */
    void getHomeDetail(ITuyaHomeResultCallback callback);

    /** The cached home, or null before getHomeDetail has loaded it. */
    HomeBean getHomeBean();
}
