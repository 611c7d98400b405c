/*
 * Matches the share tip row and, through the base class's whole-row click, opens family sharing
 * via the presenter.
 */
package com.tuya.smart.homepage.view.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.view.base.bean.HomeUIShareTip;

import java.util.List;

/** The row that shares the home. */
public class NaShareTipDelegate extends NaTipDelegate {
    public NaShareTipDelegate(LayoutInflater inflater, Context context) {
        super(inflater, context);
    }

    @Override
    protected boolean isForViewType(Object items, int position) {
        // A row is this delegate's only when it holds a HomeUIShareTip; layout inflation and
        // binding come from the base class.
        return ((List<?>) items).get(position) instanceof HomeUIShareTip;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.homepage_item_share;
    }

    @Override
    protected void onTipClick(View view) {
        presenter.onShareFamilyClick();
    }
}
