/* Stand-in for the camera SDK's factory of cameras (the P2P library is not rebuilt: both providers get the stand-in). */
package com.tuya.smart.camera.camerasdk;

import com.tuya.smart.sdk.bean.DeviceBean;

public class TuyaSmartCameraFactory {
    public static ITuyaSmartCamera generateTuyaSmartCamera(CameraSdkProvider provider, DeviceBean deviceBean) {
        return new TuyaSmartCamera(deviceBean);
    }
}
