/*
 * Keeps the current home's scenes in SceneCache and serves the scene pages from it. loadScenes
 * starts the background and scene-list calls without waiting for one another. Each loaded list is
 * copied into SmartSceneBean, stored, and followed by a SceneListViewUpdateModel event. Lookups,
 * run status and applyChange all work on the cache.
 */
package unnamed;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.base.bean.SceneMenuBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.main.model.ISceneListModel;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The scene list's model: loads the current home's scenes into SceneCache through the SDK's scene
 * manager, runs, enables and disables them. Messages: 20005 default backgrounds, 20003 load failure
 * ({"error": message}), 1235/1234 toggled or not, 1237/1238 run or not, 1239 a scene deleted.
 */
public class SceneListModel extends BaseModel implements ISceneListModel {
    /**
     * Empty until the backgrounds call succeeds, then replaced as a whole. getDefaultBgs returns
     * this list itself, not a copy.
     */
    private ArrayList<String> defaultBgs = new ArrayList<>();

    public SceneListModel(Activity activity, SafeHandler handler) {
        super(activity, handler);
    }

    @Override
    public void loadScenes() {
        TuyaHomeSdk.getSceneManagerInstance().getSceneBgs(new ITuyaResultCallback<ArrayList<String>>() {
            @Override
            public void onSuccess(ArrayList<String> bgs) {
                defaultBgs = bgs;
                // The message carries a copy, while the field keeps the SDK's list.
                resultSuccess(20005, new ArrayList<>(bgs));
            }

            // A failed backgrounds call is ignored, and the previous backgrounds stay.
            @Override
            public void onError(String errorCode, String errorMessage) {
            }
        });
        long homeId = SceneUtil.getCurrentHomeId();
        // Without a current home the cache is set to empty and the update event is still posted,
        // so the scenes of an earlier home do not linger.
        if (homeId == 0) {
            loaded(Collections.<SceneBean>emptyList());
            return;
        }
        TuyaHomeSdk.getSceneManagerInstance().getSceneList(homeId, new ITuyaResultCallback<List<SceneBean>>() {
            @Override
            public void onSuccess(List<SceneBean> scenes) {
                loaded(scenes);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // The failure is reported as a success message with code 20003, carrying a map
                // whose "error" key holds the SDK message.
                Map<String, String> error = new HashMap<>();
                error.put("error", errorMessage);
                resultSuccess(20003, error);
            }
        });
    }

    private void loaded(List<SceneBean> scenes) {
        // The round trip through JSON copies SceneBean fields into SmartSceneBean by name. The
        // cache is replaced, not merged.
        SceneCache.put(JSON.parseArray(JSON.toJSONString(scenes), SmartSceneBean.class));
        TuyaSdk.getEventBus().post(new SceneListViewUpdateModel());
    }

    @Override
    public SmartSceneBean findScene(SceneMenuBean bean) {
        for (SmartSceneBean scene : SceneCache.get()) {
            // A menu item with an id is matched by id, and one without an id is matched by scene
            // code. The first match in cache order wins.
            if (TextUtils.isEmpty(bean.getId()) ? TextUtils.equals(scene.getCode(), bean.getCode())
                    : TextUtils.equals(scene.getId(), bean.getId())) {
                return scene;
            }
        }
        return null;
    }

    @Override
    public void toggleEnabled(SmartSceneBean bean) {
        // The requested state is the opposite of this bean's isEnabled, so a stale bean flips
        // relative to its own value.
        TuyaHomeSdk.getSceneManagerInstance().enableScene(bean.getId(), !bean.isEnabled(), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(1234, code, error);
            }

            @Override
            public void onSuccess() {
                resultSuccess(1235, null);
            }
        });
    }

    @Override
    public void publishLocally(List<SceneTask> tasks) {
        for (SceneTask task : tasks) {
            // Each task's executor properties go to its entity id's device as JSON dps, with no
            // callback for the result.
            TuyaHomeSdk.newDeviceInstance(task.getEntityId()).publishDps(JSON.toJSONString(task.getExecutorProperty()), null);
        }
    }

    @Override
    public void applyChange(Object data, int type) {
        SmartSceneBean changed = (SmartSceneBean) data;
        List<SmartSceneBean> scenes = SceneCache.get();
        // The changed scene is looked up by its id (or code), so its cached copy is found even
        // when it is a different object.
        SmartSceneBean old = findScene(changed);
        int index = scenes.indexOf(old);
        if (index >= 0) {
            scenes.remove(index);
        }
        if (type == 1) {
            // A saved scene (type 1) takes back its old position, or goes at the end if it is new.
            // Example: in cache [A, B, C], B is removed at index 1 and reinserted at 1, while a
            // new D lands at index 3.
            scenes.add(index >= 0 ? index : scenes.size(), changed);
        }
        SceneCache.put(scenes);
        // A deletion goes to the handler as 1239 with the scene; other types post the list update
        // event instead.
        if (type == 2) {
            mHandler.sendMessage(Message.obtain(mHandler, 1239, changed));
        } else {
            TuyaSdk.getEventBus().post(new SceneListViewUpdateModel());
        }
    }

    @Override
    public Map<String, SmartSceneBean> getSceneMap() {
        HashMap<String, SmartSceneBean> map = new HashMap<>();
        for (SmartSceneBean scene : SceneCache.get()) {
            map.put(scene.getId(), scene);
        }
        return map;
    }

    @Override
    public void executeScene(SmartSceneBean bean) {
        TuyaHomeSdk.getSceneManagerInstance().executeScene(bean, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(1238, code, error);
            }

            @Override
            public void onSuccess() {
                resultSuccess(1237, null);
            }
        });
    }

    @Override
    public void clearScenes() {
        SceneCache.clear();
    }

    @Override
    public int getRunStatus(SmartSceneBean bean) {
        SmartSceneBean scene = findScene(bean);
        if (scene == null) {
            return -1;
        }
        if (scene.getActions() == null || scene.getActions().isEmpty()) {
            return 2;
        }
        // Only dpIssue actions count as devices. A device missing from the SDK's data counts as
        // removed, and a present one that is not online counts as offline.
        int devices = 0;
        int removed = 0;
        int offline = 0;
        for (SceneTask task : scene.getActions()) {
            if (!"dpIssue".equals(task.getActionExecutor())) {
                continue;
            }
            devices++;
            DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(task.getEntityId());
            if (device == null) {
                removed++;
            } else if (!device.getIsOnline()) {
                offline++;
            }
        }
        // The result is 3 when every such device is removed, 1 when each is removed or offline but
        // not all are removed, and otherwise 0, also when there are no device actions. Example: 3
        // devices with 1 removed and 2 offline give 1.
        if (devices > 0 && removed == devices) {
            return 3;
        }
        return devices > 0 && removed + offline == devices ? 1 : 0;
    }

    @Override
    public ArrayList<String> getDefaultBgs() {
        return defaultBgs;
    }

    @Override
    public boolean hasScenes() {
        return !SceneCache.get().isEmpty();
    }
}
