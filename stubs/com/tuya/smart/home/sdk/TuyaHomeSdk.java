/*
 * Stand-in for the vendor SDK's entry point: init(app) builds the user manager, which reads the kept
 * session back from storage, as a restart of the app does. The home, device and group handles call the
 * cloud stand-in and keep what it answers in the one cache, getDataInstance().
 */
package com.tuya.smart.home.sdk;

import android.app.Application;

import com.tuya.smart.android.camera.api.ITuyaHomeCamera;
import com.tuya.smart.android.user.TuyaUser;
import com.tuya.smart.android.user.api.ITuyaUser;
import com.tuya.smart.common.TuyaHomeCameraFactory;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaOta;

public class TuyaHomeSdk {
    private static ITuyaUser user;
    private static final TuyaHomeDataManager DATA = new TuyaHomeDataManager();
    private static final TuyaHomeManager HOMES = new TuyaHomeManager();
    private static final TuyaActivatorManager ACTIVATOR = new TuyaActivatorManager();
    private static final TuyaSceneManager SCENES = new TuyaSceneManager();
    private static ITuyaHomeCamera camera;

    public static void init(Application app) {
        user = new TuyaUser(app);
    }

    public static ITuyaUser getUserInstance() {
        return user;
    }

    public static TuyaHomeDataManager getDataInstance() {
        return DATA;
    }

    public static TuyaHomeManager getHomeManagerInstance() {
        return HOMES;
    }

    public static ITuyaHome newHomeInstance(long homeId) {
        return new TuyaHome(homeId);
    }

    public static ITuyaDevice newDeviceInstance(String devId) {
        return new TuyaDevice(devId);
    }

    public static TuyaGroup newGroupInstance(long groupId) {
        return new TuyaGroup(groupId);
    }

    public static ITuyaHomeCamera getCameraInstance() {
        if (camera == null) {
            camera = new TuyaHomeCameraFactory().createHomeCamera();
        }
        return camera;
    }

    public static ITuyaOta newOTAInstance(String devId) {
        return new TuyaOta(devId);
    }

    public static TuyaActivatorManager getActivatorInstance() {
        return ACTIVATOR;
    }

    public static TuyaRoom newRoomInstance(long roomId) {
        return new TuyaRoom(roomId);
    }

    public static TuyaSceneManager getSceneManagerInstance() {
        return SCENES;
    }
}
