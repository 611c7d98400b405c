/*
 * Loads the manual scenes or the automations, picked by the type extra, through the presenter and
 * shows them as rows with move-up and delete buttons. Moves change only the local list until the
 * save button hands the presenter a snapshot of the order. Deletes go through the presenter, which
 * answers through updateData, removeSuc, the toasts or finishActivity.
 */
package com.tuya.smart.scene.main.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.main.view.ISceneSortView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.SceneSortPresenter;
import unnamed.ToastUtils;

/**
 * Sorts (extra "type": 0 manual scenes, 1 automations) and deletes the scenes of the current home.
 */
public class SceneSortActivity extends BaseActivity implements ISceneSortView {
    /**
     * Backs the adapter directly, so every change here must be followed by notifyDataSetChanged.
     */
    private final List<SmartSceneBean> scenes = new ArrayList<>();
    private SceneSortPresenter presenter;
    private ArrayAdapter<SmartSceneBean> adapter;
    /**
     * Holds the scene whose delete was last requested; removeSuc drops this one from the list.
     */
    private SmartSceneBean deleting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_sort);
        adapter = new ArrayAdapter<SmartSceneBean>(this, R.layout.scene_item_sort, R.id.scene_sort_name, scenes) {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                ((TextView) row.findViewById(R.id.scene_sort_name)).setText(scenes.get(position).getName());
                row.findViewById(R.id.scene_sort_up).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The top row cannot move up; any other row swaps with the row above it,
                        // e.g. position 2 becomes 1.
                        if (position > 0) {
                            Collections.swap(scenes, position, position - 1);
                            notifyDataSetChanged();
                        }
                    }
                });
                row.findViewById(R.id.scene_sort_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleting = scenes.get(position);
                        presenter.deleteScene(deleting);
                    }
                });
                return row;
            }
        };
        ((ListView) findViewById(R.id.scene_sort_list)).setAdapter(adapter);
        findViewById(R.id.scene_sort_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes a copy, so later moves on this page do not alter the list handed to the
                // presenter.
                presenter.saveSortedScenes(new ArrayList<>(scenes));
            }
        });
        // Created after the listeners are attached; they reach the presenter only on a click,
        // which comes after this line has run.
        presenter = new SceneSortPresenter(this, this);
        // A missing type extra defaults to 0, the manual scenes.
        presenter.loadScenes(getIntent().getIntExtra("type", 0));
    }

    @Override
    public void updateData(List<SmartSceneBean> data) {
        scenes.clear();
        scenes.addAll(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void showToast(int resId) {
        ToastUtils.showToast(this, resId);
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showToast(this, msg);
    }

    @Override
    public void removeSuc() {
        // List.remove(Object) drops the first element equal to the remembered scene; a scene no
        // longer in the list leaves the list unchanged.
        scenes.remove(deleting);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Lets the presenter release its resources before the page goes away.
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    protected String getPageName() {
        return "SceneSortActivity";
    }
}
