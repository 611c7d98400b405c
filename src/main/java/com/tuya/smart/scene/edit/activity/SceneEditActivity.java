/*
 * One editor page serves both manual scenes and automations, chosen by the two constructor flags.
 * onCreate lists the home's devices that have a writable boolean dp, one row each with a pick box
 * and an on/off switch, prefilled from the scene. save turns the checked rows into dp actions,
 * keeps the scene's other actions, adds one condition for automations, and saves through the SDK
 * scene manager. The page finishes only after the cloud accepts the save.
 */
package com.tuya.smart.scene.edit.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.SceneDataUpdateModel;
import unnamed.SceneUtil;
import unnamed.ToastUtils;

/**
 * The scene editor behind the add and edit pages: a name, for an automation its one condition (a
 * device's switch dp turned on), and the device actions (each device's switch dp set on or off). Saved
 * to the cloud, it answers RESULT_OK and tells the scene list (SceneDataUpdateModel type 1).
 */
public abstract class SceneEditActivity extends BaseActivity {
    private final boolean smart;
    private final boolean edit;
    /**
     * devices, dpIds and the spinner names are filled together in onCreate, so index i in each of
     * them, and the i-th child of actionRows, refer to the same device.
     */
    private final List<DeviceBean> devices = new ArrayList<>();
    private final List<String> dpIds = new ArrayList<>();
    private SmartSceneBean scene;
    private ViewGroup actionRows;
    private Spinner conditionDevice;

    SceneEditActivity(boolean smart, boolean edit) {
        this.smart = smart;
        this.edit = edit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_edit);
        // Edit mode works on the scene handed to SceneDataModelManager.setEditScene before this
        // page starts; add mode starts from a new scene that is enabled.
        scene = edit ? SceneDataModelManager.getInstance().getEditScene() : new SmartSceneBean();
        if (!edit) {
            List<String> bgs = (List<String>) getIntent().getSerializableExtra("defaultBg");
            // The first entry of the defaultBg list becomes the background; a missing or empty
            // list leaves it null.
            scene.setBackground(bgs == null || bgs.isEmpty() ? null : bgs.get(0));
            scene.setEnabled(true);
        }
        ((EditText) findViewById(R.id.scene_edit_name)).setText(scene.getName());
        List<String> names = new ArrayList<>();
        for (DeviceBean device : TuyaHomeSdk.getDataInstance().getHomeDeviceList(SceneUtil.getCurrentHomeId())) {
            for (SchemaBean schema : device.getSchemaMap().values()) {
                // Each device uses only its first boolean dp whose mode is not read-only (hence
                // the break), and a device without one gets no row.
                if ("bool".equals(schema.getSchemaType()) && !"ro".equals(schema.getMode())) {
                    devices.add(device);
                    dpIds.add(schema.getId());
                    names.add(device.getName());
                    break;
                }
            }
        }
        actionRows = (ViewGroup) findViewById(R.id.scene_edit_actions);
        for (int i = 0; i < devices.size(); i++) {
            SceneTask action = find(scene.getActions(), devices.get(i).getDevId());
            LinearLayout row = new LinearLayout(this);
            CheckBox pick = new CheckBox(this);
            pick.setText(devices.get(i).getName());
            pick.setChecked(action != null);
            Switch value = new Switch(this);
            // The switch starts on only when the stored value for that dp is Boolean true; an
            // unchecked row starts off.
            value.setChecked(action != null && Boolean.TRUE.equals(action.getExecutorProperty().get(dpIds.get(i))));
            row.addView(pick);
            row.addView(value);
            actionRows.addView(row);
        }
        conditionDevice = (Spinner) findViewById(R.id.scene_edit_condition_device);
        conditionDevice.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names));
        if (smart) {
            findViewById(R.id.scene_edit_condition).setVisibility(View.VISIBLE);
            // Preselects the device of the first condition; if that device has no row, the spinner
            // keeps its first entry.
            if (scene.getConditions() != null && !scene.getConditions().isEmpty()) {
                String devId = scene.getConditions().get(0).getEntityId();
                for (int i = 0; i < devices.size(); i++) {
                    if (devices.get(i).getDevId().equals(devId)) {
                        conditionDevice.setSelection(i);
                    }
                }
            }
        }
        findViewById(R.id.scene_edit_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * Returns the first dpIssue action aimed at the device id, or null when the list is null or
     * nothing matches.
     */
    private static SceneTask find(List<SceneTask> actions, String devId) {
        if (actions != null) {
            for (SceneTask action : actions) {
                if ("dpIssue".equals(action.getActionExecutor()) && devId.equals(action.getEntityId())) {
                    return action;
                }
            }
        }
        return null;
    }

    private void save() {
        String name = ((EditText) findViewById(R.id.scene_edit_name)).getText().toString().trim();
        List<SceneTask> actions = new ArrayList<>();
        for (int i = 0; i < devices.size(); i++) {
            ViewGroup row = (ViewGroup) actionRows.getChildAt(i);
            if (((CheckBox) row.getChildAt(0)).isChecked()) {
                SceneTask action = new SceneTask();
                action.setEntityId(devices.get(i).getDevId());
                action.setActionExecutor("dpIssue");
                Map<String, Object> dps = new HashMap<>();
                dps.put(dpIds.get(i), ((Switch) row.getChildAt(1)).isChecked());
                action.setExecutorProperty(dps);
                actions.add(action);
            }
        }
        // Needs a non-empty trimmed name and at least one checked device; the kept non-dpIssue
        // actions do not count toward this.
        if (name.isEmpty() || actions.isEmpty()) {
            ToastUtils.showToast(this, R.string.scene_need_name_action);
            return;
        }
        // Actions other than dpIssue cannot be edited on this page, so they are appended after the
        // device actions and survive the save.
        if (scene.getActions() != null) {
            for (SceneTask action : scene.getActions()) {
                if (!"dpIssue".equals(action.getActionExecutor())) {
                    actions.add(action);
                }
            }
        }
        // The JSON round trip gives a separate SceneBean, so the name, actions and conditions set
        // below leave the loaded scene untouched if the save fails.
        SceneBean bean = JSON.parseObject(JSON.toJSONString(scene), SceneBean.class);
        bean.setName(name);
        bean.setActions(actions);
        if (smart) {
            int picked = conditionDevice.getSelectedItemPosition();
            SceneCondition condition = new SceneCondition();
            condition.setEntityType(1);
            condition.setEntityId(devices.get(picked).getDevId());
            condition.setEntitySubIds(dpIds.get(picked));
            // The condition fires when the picked dp becomes true; for dp id 1 the expression is
            // ["$dp1", "==", true].
            condition.setExpr(Arrays.<Object>asList("$dp" + dpIds.get(picked), "==", true));
            // Any earlier conditions are replaced by this single one.
            bean.setConditions(Collections.singletonList(condition));
        }
        TuyaHomeSdk.getSceneManagerInstance().saveScene(SceneUtil.getCurrentHomeId(), bean, new ITuyaResultCallback<SceneBean>() {
            @Override
            public void onSuccess(SceneBean saved) {
                // Type 1 marks the scene as saved for list listeners; the event carries a
                // SmartSceneBean copy of the cloud's answer.
                TuyaSdk.getEventBus().post(new SceneDataUpdateModel(JSON.parseObject(JSON.toJSONString(saved), SmartSceneBean.class), 1));
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // On failure the page stays open with its inputs, so the user can try again.
                ToastUtils.showToast(SceneEditActivity.this, errorMessage);
            }
        });
    }

    @Override
    protected String getPageName() {
        // Returns the concrete subclass name, e.g. SmartAddActivity.
        return getClass().getSimpleName();
    }
}
