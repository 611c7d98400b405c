/*
 * Runs region lookup and login requests through a UserBusinessApi and relays each result to a
 * callback supplied by the caller. The constructor assigns the inherited api field, so every
 * request made here and the cancellation in onDestroy go through that one instance. Both request
 * methods follow the same path. The listener's onSuccess and onFailure forward to helper methods.
 * On success the result goes to the callback; on failure the response's error code and message go
 * to it.
 */
package com.tuya.smart.common;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.api.IGetRegionCallback;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.Region;
import com.tuya.smart.android.user.bean.User;

public class UserAccountModel extends BaseUserPresenter {
    public UserAccountModel(Context context, SafeHandler handler) {
        super(context, handler);
        // Assigned after the super call; getRegion, login and onDestroy all use this instance.
        api = new UserBusinessApi();
    }

    /**
     * query the region and report it to the callback
     */
    public void getRegion(String region, final IGetRegionCallback cb) {

        api.getRegion(region, new Business.ResultListener<Region>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Region result, String errorMessage) {
                onRegionFailure(bizResponse, result, errorMessage);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Region result, String errorMessage) {
                onRegionSuccess(bizResponse, result, errorMessage);
            }

            public void onRegionFailure(BusinessResponse bizResponse, Region result, String errorMessage) {
                // A null callback is allowed, and the result is then dropped. The error comes from
                // bizResponse, not from the errorMessage argument.
                if (cb != null) {
                    cb.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            public void onRegionSuccess(BusinessResponse bizResponse, Region result, String errorMessage) {
                if (cb != null) {
                    cb.onSuccess(result);
                }
            }
        });
    }

    public void login(final String countryCode, final ILoginCallback cb) {
        api.login(countryCode, new Business.ResultListener<User>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, User result, String errorMessage) {
                onLoginFailure(bizResponse, result, errorMessage);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, User result, String errorMessage) {
                onLoginSuccess(bizResponse, result, errorMessage);
            }


            public void onLoginFailure(BusinessResponse bizResponse, User result, String errorMessage) {
                // Same rules as the region failure path: a null callback is ignored, and the code
                // and message are taken from bizResponse.
                if (cb != null) {
                    cb.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            public void onLoginSuccess(BusinessResponse bizResponse, User result, String errorMessage) {
                if (cb != null) {
                    cb.onSuccess(result);
                }
            }
        });
    }

    /**
     * destroy presenter and cancel all network operate
     */
    @Override
    public void onDestroy() {
        // Guarded because api is an inherited field that may be null.
        if (api != null) {
            api.cancelAll();
        }
    }
}
