/*
 * Shared setup: logs in by phone and password, requests the detail of home 1002, and returns only
 * once device cam1 is in the SDK's data cache. Both callbacks are empty because completion is
 * detected by polling isLogin and getDeviceBean instead. The home request is sent only after the
 * log-in is seen.
 */
package com.tuya.smart.camera;

import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;

import cloud.CloudRule;

/** The step the camera tests share: alice logged in, with the camera's home (1002) loaded. */
final class CameraSteps {
    private CameraSteps() {
    }

    static void logInToTheCamerasHome() throws Exception {
        TuyaHomeSdk.getUserInstance().loginWithPhonePassword("1", "5550100001", "alice123", new ILoginCallback() {
            public void onSuccess(User user) {
            }

            public void onError(String code, String error) {
            }
        });
        CloudRule.await(() -> TuyaHomeSdk.getUserInstance().isLogin());
        TuyaHomeSdk.newHomeInstance(1002).getHomeDetail(new ITuyaHomeResultCallback() {
            public void onSuccess(HomeBean bean) {
            }

            public void onError(String code, String error) {
            }
        });
        CloudRule.await(() -> TuyaHomeSdk.getDataInstance().getDeviceBean("cam1") != null);
    }
}
