/*
 * Part of the home SDK stand-in: the scene manager behind TuyaHomeSdk.getSceneManagerInstance(). It calls
 * the cloud stand-in (the scenes of a home); each change made through it tells the smart-update listeners.
 * A run scene's device reports reach the cache, the device listeners and the event bus as dp updates.
 */
package com.tuya.smart.home.sdk;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ISmartUpdateListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TuyaSceneManager {
    private final List<ISmartUpdateListener> listeners = new CopyOnWriteArrayList<>();

    /** The home's scenes, in their saved order. */
    public void getSceneList(long homeId, ITuyaResultCallback<List<SceneBean>> callback) {
        HomeCloud.API.call("tuya.m.scene.list", JSONArray.class,
                scenes -> callback.onSuccess(scenes.toJavaList(SceneBean.class)), callback::onError, "homeId", homeId);
    }

    /** The backgrounds that a new scene may take. */
    public void getSceneBgs(ITuyaResultCallback<ArrayList<String>> callback) {
        HomeCloud.API.call("tuya.m.scene.bg.list", JSONArray.class,
                bgs -> callback.onSuccess(new ArrayList<>(bgs.toJavaList(String.class))), callback::onError);
    }

    /** Adds a scene without an id to the home, or changes the scene with that id. */
    public void saveScene(long homeId, SceneBean scene, ITuyaResultCallback<SceneBean> callback) {
        HomeCloud.API.call("tuya.m.scene.save", SceneBean.class, saved -> {
            callback.onSuccess(saved);
            changed();
        }, callback::onError, "homeId", homeId, "scene", JSON.toJSON(scene));
    }

    public void enableScene(String sceneId, boolean enable, IResultCallback callback) {
        change("tuya.m.scene.enable", callback, "sceneId", sceneId, "enable", enable);
    }

    /** Saves this order of the home's scenes. */
    public void sortSceneList(long homeId, List<String> sceneIds, IResultCallback callback) {
        change("tuya.m.scene.sort", callback, "homeId", homeId, "sceneIds", sceneIds);
    }

    public void deleteScene(String sceneId, IResultCallback callback) {
        change("tuya.m.scene.delete", callback, "sceneId", sceneId);
    }

    /** Has the cloud run the actions of the stored scene on their devices. */
    public void executeScene(SceneBean scene, IResultCallback callback) {
        HomeCloud.API.call("tuya.m.scene.execute", JSONObject.class, reports -> {
            for (String devId : reports.keySet()) {
                TuyaHomeSdk.getDataInstance().onDpUpdate(devId, reports.getJSONObject(devId));
            }
            callback.onSuccess();
        }, callback::onError, "sceneId", scene.getId());
    }

    private void change(String api, IResultCallback callback, Object... post) {
        HomeCloud.API.call(api, Boolean.class, done -> {
            callback.onSuccess();
            changed();
        }, callback::onError, post);
    }

    private void changed() {
        for (ISmartUpdateListener listener : listeners) {
            listener.onSmartUpdateListener();
        }
    }

    public void registerSmartUpdateListener(ISmartUpdateListener listener) {
        listeners.add(listener);
    }

    public void unRegisterSmartUpdateListener(ISmartUpdateListener listener) {
        listeners.remove(listener);
    }

    /** Lets go of every listener. */
    public void onDestroy() {
        listeners.clear();
    }
}
