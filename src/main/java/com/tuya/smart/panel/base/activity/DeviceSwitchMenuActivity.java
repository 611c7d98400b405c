/*
 * Shows the switch menu that DeviceSwitchMenuPresenter loads for the device. The presenter hands
 * back three lists through the update methods and hides the loading view through panelHideLoading.
 * fill draws each list into its own section.
 */
package com.tuya.smart.panel.base.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.MenuSwitchBean;
import com.tuya.smart.panel.base.view.IPanelDeviceSwitchView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.List;

import unnamed.DeviceSwitchMenuPresenter;

/**
 * The switch menu of a device (extra "devId"): its multi-control groups, the automations that use its
 * switches, and its other switches.
 */
public class DeviceSwitchMenuActivity extends BaseActivity implements IPanelDeviceSwitchView {
    private DeviceSwitchMenuPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_switch_menu);
        setTitle(getString(R.string.panel_switch_menu));
        presenter = new DeviceSwitchMenuPresenter(this, this, getIntent().getStringExtra("devId"));
        presenter.loadData();
    }

    @Override
    public void panelHideLoading() {
        findViewById(R.id.panel_menu_loading).setVisibility(View.GONE);
    }

    @Override
    public void updateMcGroupsItemList(List<MenuSwitchBean> list) {
        fill(R.id.panel_menu_groups, list);
    }

    @Override
    public void updateParentRulesItemList(List<MenuSwitchBean> list) {
        fill(R.id.panel_menu_rules, list);
    }

    @Override
    public void updateDatapointsItemList(List<MenuSwitchBean> list) {
        fill(R.id.panel_menu_dps, list);
    }

    /**
     * The section is cleared first, so each update replaces its rows instead of adding to them.
     */
    private void fill(int id, List<MenuSwitchBean> list) {
        LinearLayout section = (LinearLayout) findViewById(id);
        section.removeAllViews();
        for (MenuSwitchBean bean : list) {
            // The row layout's root must be a TextView. Inflating against section with
            // attachToRoot false gives the row section's layout params before addView.
            TextView row = (TextView) LayoutInflater.from(this).inflate(R.layout.panel_item_device, section, false);
            // Without a name the row shows only the title; with one, it shows title and name on
            // two lines.
            row.setText(bean.getName() == null ? bean.getTitle() : bean.getTitle() + "\n" + bean.getName());
            section.addView(row);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    protected String getPageName() {
        return "DeviceSwitchMenuActivity";
    }
}
