/* Stand-in for the vendor SDK's home handle behind TuyaHomeSdk.newHomeInstance(homeId). */
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetRoomListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.List;

public interface ITuyaHome {
    /** Loads the home with its rooms, devices and groups from the cloud into the SDK's cache. */
    void getHomeDetail(ITuyaHomeResultCallback callback);

    /** The cached home, or null before getHomeDetail has loaded it. */
    HomeBean getHomeBean();

    /** Binds newly activated devices of the user into the home; the home is then loaded again. */
    void bindNewConfigDevs(List<String> devIds, IResultCallback callback);

    /** The home's rooms, as the cloud has them now. */
    void queryRoomList(ITuyaGetRoomListCallback callback);
}
