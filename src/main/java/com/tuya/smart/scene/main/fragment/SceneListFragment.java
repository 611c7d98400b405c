/*
 * Shows the current home's scenes in one list, manual scenes first and then automations, as the
 * presenter reports them through this view interface. Taps, long presses, the automation switch
 * and the four add and sort buttons are passed on to the presenter. updateSceneList rebuilds the
 * list from SceneDataModelManager, and removeScene drops one row by id. A loading view shows while
 * a reload or toggle is pending, and an empty view shows when the list has no scene.
 */
package com.tuya.smart.scene.main.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SceneMenuBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.main.view.ISceneListView;
import com.tuya.smart.uispecs.component.imagetext.ImageTextView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.SceneListPresenter;
import unnamed.ToastUtils;

/**
 * The main page's Scene tab: the manual scenes (a tap runs one, a long press edits it) and the
 * automations (the switch enables or disables one, a tap edits it), with add and sort buttons.
 */
public class SceneListFragment extends Fragment implements ISceneListView {
    /**
     * Backs the adapter; updateSceneList fills it with manual scenes followed by automations.
     */
    private final List<SmartSceneBean> scenes = new ArrayList<>();
    private SceneListPresenter presenter;
    private ArrayAdapter<SmartSceneBean> adapter;
    private View loading;
    private View empty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.scene_fragment_list, container, false);
        loading = root.findViewById(R.id.scene_loading);
        empty = root.findViewById(R.id.scene_empty);
        presenter = new SceneListPresenter(getActivity(), this);
        adapter = new ArrayAdapter<SmartSceneBean>(getActivity(), R.layout.scene_item, R.id.scene_title, scenes) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                // Rows are recycled, so every call rebinds all fields and listeners of the row.
                bindRow(row, scenes.get(position));
                return row;
            }
        };
        ListView list = (ListView) root.findViewById(R.id.scene_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SmartSceneBean scene = scenes.get(position);
                // A tap edits an automation, passing its title, logo and card views; on a manual
                // scene it runs the scene.
                if (isSmart(scene)) {
                    presenter.editScene(scene, (ImageTextView) view.findViewById(R.id.scene_title),
                            (ImageView) view.findViewById(R.id.scene_logo), (CardView) view.findViewById(R.id.scene_card));
                } else {
                    presenter.runScene(scene, true);
                }
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                SmartSceneBean scene = scenes.get(position);
                // Automations do not react to a long press; returning false leaves the long press
                // unconsumed.
                if (isSmart(scene)) {
                    return false;
                }
                // A long press edits a manual scene, passing the info text in place of the logo.
                presenter.editScene(scene, (ImageTextView) view.findViewById(R.id.scene_title),
                        (TextView) view.findViewById(R.id.scene_info), (CardView) view.findViewById(R.id.scene_card));
                return true;
            }
        });
        // Type 0 stands for manual scenes and 1 for automations, as in the sort page's type extra;
        // the flag picks add or sort.
        click(root, R.id.scene_add_manual, 0, true);
        click(root, R.id.scene_add_smart, 1, true);
        click(root, R.id.scene_sort_manual, 0, false);
        click(root, R.id.scene_sort_smart, 1, false);
        // Starts the first load as soon as the view is built; results arrive through
        // updateSceneList or updateFail.
        presenter.reloadScenes(true);
        return root;
    }

    private void click(View root, int id, final int type, final boolean add) {
        root.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (add) {
                    presenter.addScene(type);
                } else {
                    presenter.openSceneSort(type);
                }
            }
        });
    }

    /**
     * Uses the same split as SceneDataModelManager: a scene with at least one condition is an
     * automation.
     */
    private static boolean isSmart(SmartSceneBean scene) {
        return scene.getConditions() != null && !scene.getConditions().isEmpty();
    }

    private void bindRow(View row, final SmartSceneBean scene) {
        ((TextView) row.findViewById(R.id.scene_title)).setText(scene.getName());
        // Example: a null action list shows a count of 0.
        int actions = scene.getActions() == null ? 0 : scene.getActions().size();
        ((TextView) row.findViewById(R.id.scene_info)).setText(getString(R.string.scene_action_count, actions));
        // Color.parseColor throws on a null or unparsable background: "#FF8800" parses, but null
        // gives dark gray.
        try {
            ((CardView) row.findViewById(R.id.scene_card)).setCardBackgroundColor(Color.parseColor(scene.getBackground()));
        } catch (RuntimeException e) {
            ((CardView) row.findViewById(R.id.scene_card)).setCardBackgroundColor(Color.DKGRAY);
        }
        Switch toggle = (Switch) row.findViewById(R.id.scene_switch);
        // Clears any checked-change listener left on a recycled switch, so setChecked below fires
        // none.
        toggle.setOnCheckedChangeListener(null);
        toggle.setVisibility(isSmart(scene) ? View.VISIBLE : View.GONE);
        toggle.setChecked(scene.isEnabled());
        // A click listener fires only on user taps, not on the setChecked during binding; the
        // loading view stays until the presenter reports back.
        toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadStart();
                presenter.toggleScene(scene);
            }
        });
    }

    @Override
    public void loadStart() {
        loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadFinish() {
        loading.setVisibility(View.GONE);
    }

    @Override
    public void updateFail(String error) {
        // Hides the loading view before the toast, so a failed toggle or reload does not leave it
        // showing.
        loadFinish();
        ToastUtils.showToast(getActivity(), error);
    }

    @Override
    public void removeScene(SceneMenuBean bean) {
        // Matches by id. The break is needed because removing from the list during a for-each loop
        // would make its next step throw ConcurrentModificationException.
        for (SmartSceneBean scene : scenes) {
            if (scene.getId().equals(bean.getId())) {
                scenes.remove(scene);
                break;
            }
        }
        adapter.notifyDataSetChanged();
        empty.setVisibility(scenes.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showToast(getActivity(), msg);
    }

    @Override
    public void showToast(int resId) {
        ToastUtils.showToast(getActivity(), resId);
    }

    @Override
    public void showNoPermissionDialog() {
        FamilyDialogUtils.showNoticeDialog(getActivity(), getString(R.string.scene_no_permission), "", null);
    }

    /**
     * Runs the scene straight away, without a confirming dialog.
     */
    @Override
    public void showExecuteDialog(SmartSceneBean bean) {
        presenter.executeScene(bean);
    }

    @Override
    public void updateSceneList() {
        loadFinish();
        // The list is rebuilt from scratch each time, so the order is always manual scenes, then
        // automations.
        scenes.clear();
        scenes.addAll(SceneDataModelManager.getInstance().getManualScenes());
        scenes.addAll(SceneDataModelManager.getInstance().getSmartScenes());
        adapter.notifyDataSetChanged();
        empty.setVisibility(scenes.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {
        // The presenter is created only in onCreateView, which may not have run before the
        // fragment is destroyed.
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }
}
