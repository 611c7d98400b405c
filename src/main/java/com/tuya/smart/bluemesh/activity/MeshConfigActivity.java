/*
 * Works through the node list from the intent one call at a time: each addSigMeshDevice reply
 * starts the next call, and once the index passes the end the page answers and closes. The mesh
 * used is the first SIG mesh of the current home, and only when mesh_type is "sigmesh".
 */
package com.tuya.smart.bluemesh.activity;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.common.MeshManagerFacade;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.SigMeshBean;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.manager.FamilyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The mesh config page of a found group of mesh nodes (route "meshDialogConfig"; config_id, data: the nodes,
 * mesh_type): adds them one by one to the current home's SIG mesh and answers its caller with the new
 * devices (success_data), the nodes left (config_data, which a later call gets as its data) and config_id.
 */
public class MeshConfigActivity extends BaseActivity {
    private final List<String> left = new ArrayList<>();
    private final List<String> added = new ArrayList<>();
    private SigMeshBean mesh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_single_ble);
        initToolbar();
        List<String> nodes = JSON.parseArray(getIntent().getStringExtra("data"), String.class);
        // With no node list, left stays empty and next(0) answers at once.
        if (nodes != null) {
            left.addAll(nodes);
        }
        HomeBean home = TuyaHomeSdk.newHomeInstance(FamilyManager.getInstance().getCurrentHomeId()).getHomeBean();
        if ("sigmesh".equals(getIntent().getStringExtra("mesh_type")) && home != null && !home.getSigMeshList().isEmpty()) {
            mesh = home.getSigMeshList().get(0);
        }
        next(0);
    }

    private void next(final int index) {
        // Without a mesh nothing is tried, so the caller gets RESULT_CANCELED and every node back
        // in config_data.
        if (mesh == null || index >= left.size()) {
            answer();
            return;
        }
        MeshManagerFacade.getMeshManager().getBlueMeshConfig().addSigMeshDevice(mesh, new ITuyaResultCallback<DeviceBean>() {
            @Override
            public void onSuccess(DeviceBean device) {
                added.add(device.getDevId());
                // On success the node at index is removed and the same index is tried again,
                // because the next node has moved into that slot; on error the node stays and the
                // index moves on. For [A, B, C] with B failing: A goes, B errors at 0, C goes at
                // 1, and at index 1 of [B] the page answers.
                left.remove(index);
                next(index);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                next(index + 1);
            }
        });
    }

    private void answer() {
        // RESULT_OK needs at least one added device; either way config_id, the added devIds and
        // the remaining nodes are sent back.
        setResult(added.isEmpty() ? RESULT_CANCELED : RESULT_OK, new Intent()
                .putExtra("config_id", getIntent().getStringExtra("config_id"))
                .putExtra("success_data", JSON.toJSONString(added))
                .putExtra("config_data", JSON.toJSONString(left)));
        finish();
    }

    @Override
    protected String getPageName() {
        return getClass().getSimpleName();
    }
}
