package com.tuya.smart.common;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.user.bean.Region;
import com.tuya.smart.android.user.bean.User;

/**
 * The user API calls of UserAccountModel.
 */
public class UserBusinessApi extends Business {

    /**
     * The server regions that accounts of a country can live in.
     */
    public void getRegion(String countryCode, ResultListener<Region> listener) {
        ApiParams params = new ApiParams("tuya.m.user.region.list", "1.0");
        // The region list needs no session, so it can be fetched before login.
        params.setSessionRequire(false);
        params.putPostData("countryCode", countryCode);
        // The response is parsed as a Region.
        asyncRequest(params, Region.class, listener);
    }

    /**
     * Logs the current session in again for a country code.
     */
    public void login(String countryCode, ResultListener<User> listener) {
        ApiParams params = new ApiParams("tuya.m.user.login", "1.0");
        params.putPostData("countryCode", countryCode);
        asyncRequest(params, User.class, listener);
    }
}
