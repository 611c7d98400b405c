/*
 * Part of the home SDK stand-in: one API call to the cloud for the home, device and group managers. The
 * answer comes on the main thread, parsed into the asked class.
 */
package com.tuya.smart.home.sdk;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;

class HomeCloud extends Business {
    interface Answer<T> {
        void on(T result);
    }

    interface Failure {
        void on(String code, String error);
    }

    static final HomeCloud API = new HomeCloud();

    <T> void call(String name, Class<T> type, final Answer<T> ok, final Failure fail, Object... post) {
        ApiParams params = new ApiParams(name, "1.0");
        for (int i = 0; i < post.length; i += 2) {
            params.putPostData((String) post[i], post[i + 1]);
        }
        asyncRequest(params, type, new ResultListener<T>() {
            public void onFailure(BusinessResponse response, T result, String apiName) {
                if (fail != null) {
                    fail.on(response.getErrorCode(), response.getErrorMsg());
                }
            }

            public void onSuccess(BusinessResponse response, T result, String apiName) {
                ok.on(result);
            }
        });
    }
}
