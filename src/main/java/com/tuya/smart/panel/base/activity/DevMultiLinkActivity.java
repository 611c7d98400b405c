/*
 * Builds the page around DevMultiLinkPresenter, which owns two fragment lists: one per pager page
 * and one per multi-control group. The pager adapter reads the first list at call time.
 * currentPosition swaps the group fragment for a position into the container below.
 */
package com.tuya.smart.panel.base.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.presenter.DevMultiLinkPresenter;
import com.tuya.smart.panel.base.view.IMultiDevLinkView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * The multi-control link page of a switch device (extra "devId"): a pager of its switches above the
 * multi-control group of the chosen switch.
 */
public class DevMultiLinkActivity extends BaseActivity implements IMultiDevLinkView {
    private DevMultiLinkPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_multi_link);
        ViewPager pager = (ViewPager) findViewById(R.id.panel_switch_pager);
        // The presenter must exist before the adapter is set, since getItem and getCount read its
        // lists.
        presenter = new DevMultiLinkPresenter(this, this, pager, getIntent().getStringExtra("devId"));
        setTitle(getString(R.string.panel_multi_link));
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return presenter.getFragments().get(position);
            }

            @Override
            public int getCount() {
                return presenter.getFragments().size();
            }
        });
        // Guards get(0): with no group fragments the container is left empty.
        if (!presenter.getMultiFragments().isEmpty()) {
            currentPosition(0);
        }
    }

    @Override
    public void currentPosition(int position) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.panel_multi_container, presenter.getMultiFragments().get(position)).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    protected String getPageName() {
        return "DevMultiLinkActivity";
    }
}
