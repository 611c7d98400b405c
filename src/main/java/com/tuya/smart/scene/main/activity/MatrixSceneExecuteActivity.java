/*
 * Parses the scene from its JSON extra and lists one row per action, labelled with the device or
 * scene the action targets and a status string. The page registers on the SDK event bus and
 * rebuilds every row on each dp update, so statuses change as devices report. It unregisters in
 * onDestroy.
 */
package com.tuya.smart.scene.main.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.interior.event.DpUpdateEventModel;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.Map;

/**
 * The run of a manual scene (extra "extra_execute_scene", its JSON; "extra_scene_contain", the home's
 * scenes by id): one row per action with its result, updated as the devices report their dps.
 */
public class MatrixSceneExecuteActivity extends BaseActivity {
    private SmartSceneBean scene;
    private Map<String, SmartSceneBean> scenes;
    private ViewGroup rows;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_execute);
        scene = JSON.parseObject(getIntent().getStringExtra("extra_execute_scene"), SmartSceneBean.class);
        // May be null; label then falls back to the raw entity id for actions that do not target
        // devices.
        scenes = (Map<String, SmartSceneBean>) getIntent().getSerializableExtra("extra_scene_contain");
        ((TextView) findViewById(R.id.scene_execute_name)).setText(scene.getName());
        rows = (ViewGroup) findViewById(R.id.scene_execute_actions);
        showResults();
        TuyaSdk.getEventBus().register(this);
    }

    /**
     * Any dp update, from any device, rebuilds all rows.
     */
    public void onEventMainThread(DpUpdateEventModel event) {
        showResults();
    }

    private void showResults() {
        // Clears the old rows first; otherwise each update would append a second set.
        rows.removeAllViews();
        for (SceneTask action : scene.getActions()) {
            TextView row = new TextView(this);
            row.setText(label(action) + ": " + getString(result(action)));
            rows.addView(row);
        }
    }

    private String label(SceneTask action) {
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(action.getEntityId());
        SmartSceneBean target = scenes == null ? null : scenes.get(action.getEntityId());
        // Prefers the device name, then the name of a scene with that id, then the bare entity id.
        return device != null ? device.getName() : target != null ? target.getName() : action.getEntityId();
    }

    /**
     * Checked in order: a non-dpIssue action counts as done, a missing device as removed, an
     * offline one as offline, and any dp not yet at its target as running; otherwise the action is
     * done.
     */
    private int result(SceneTask action) {
        if (!"dpIssue".equals(action.getActionExecutor())) {
            return R.string.scene_execute_done;
        }
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(action.getEntityId());
        if (device == null) {
            return R.string.scene_execute_removed;
        }
        if (!device.getIsOnline()) {
            return R.string.scene_execute_offline;
        }
        for (Map.Entry<String, Object> dp : action.getExecutorProperty().entrySet()) {
            // Compares string forms, so Boolean true matches "true"; a dp the device has not
            // reported gives "null", and the row stays running.
            if (!String.valueOf(dp.getValue()).equals(String.valueOf(device.getDps().get(dp.getKey())))) {
                return R.string.scene_execute_running;
            }
        }
        return R.string.scene_execute_done;
    }

    @Override
    protected void onDestroy() {
        TuyaSdk.getEventBus().unregister(this);
        super.onDestroy();
    }

    @Override
    protected String getPageName() {
        return "MatrixSceneExecuteActivity";
    }
}
