/*
 * Settings page whose rows SettingPresenter supplies through ISettingView.updateItems. onCreate
 * only builds the presenter, so nothing is drawn until the presenter calls updateItems. That call
 * clears the rows, adds the menu rows whose taps and switch flips go back to the presenter, and
 * appends a fixed log-out row. Activity results are forwarded with this activity as the first
 * argument.
 */
package com.tuya.smart.personal.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.model.ISettingView;
import com.tuya.smart.personal.base.utils.RowUtils;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.List;

import unnamed.SettingPresenter;

/**
 * The settings page (route "setting"): SettingPresenter's menu, switches and the log-out.
 */
public class SettingActivity extends BaseActivity implements ISettingView {
    private SettingPresenter presenter;
    private LinearLayout rows;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_list);
        setTitle(R.string.activity_title_setting);
        rows = (LinearLayout) findViewById(R.id.personal_rows);
        // Nothing is loaded here; the rows stay empty until the presenter calls updateItems.
        presenter = new SettingPresenter(this, this);
    }

    @Override
    public void updateItems(List<MenuBean> items) {
        // Clearing makes each call replace the list instead of adding to it.
        rows.removeAllViews();
        RowUtils.addMenuRows(rows, items, new RowUtils.OnRowListener() {
            @Override
            public void onClick(MenuBean bean) {
                presenter.onMenuItemClick(bean);
            }

            @Override
            public void onSwitch(MenuBean bean, boolean on) {
                presenter.onMenuSwitchChanged(bean, on);
            }
        });
        // The log-out row always comes last, tagged "setting_logout", below whatever menu rows
        // were given.
        RowUtils.addRow(rows, getString(R.string.personal_logout), "setting_logout", v -> presenter.logout());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    protected String getPageName() {
        return "SettingActivity";
    }
}
