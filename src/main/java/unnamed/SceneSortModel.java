/*
 * Sends the current home's scene order and scene deletions to the SDK's scene manager and reports
 * each outcome through the base model's result messages. A successful deletion also posts a
 * SceneDataUpdateModel of type 2 carrying the scene, so event-bus listeners can drop it from their
 * lists.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.main.model.ISceneSortModel;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Saves the order of the current home's scenes (1500, or 1501 on failure) and deletes a scene (1502,
 * or 1503 with the cloud's error).
 */
public class SceneSortModel extends BaseModel implements ISceneSortModel {
    public SceneSortModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void saveOrder(List<SmartSceneBean> scenes) {
        // Only the ids go to the cloud, in the list's order. Example: scenes [B, A] are sent as
        // ids [B's id, A's id].
        List<String> ids = new ArrayList<>();
        for (SmartSceneBean scene : scenes) {
            ids.add(scene.getId());
        }
        TuyaHomeSdk.getSceneManagerInstance().sortSceneList(SceneUtil.getCurrentHomeId(), ids, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(1501, code, error);
            }

            @Override
            public void onSuccess() {
                resultSuccess(1500, null);
            }
        });
    }

    @Override
    public void deleteScene(final SmartSceneBean scene) {
        TuyaHomeSdk.getSceneManagerInstance().deleteScene(scene.getId(), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(1503, code, error);
            }

            @Override
            public void onSuccess() {
                // The event is posted before the 1502 result is reported.
                TuyaSdk.getEventBus().post(new SceneDataUpdateModel(scene, 2));
                resultSuccess(1502, null);
            }
        });
    }
}
