/*
 * Matches the empty-home tip in the list and binds its add-device button to the presenter.
 */
package com.tuya.smart.homepage.view.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.view.base.bean.HomeUIEmptyTip;
import com.tuya.smart.homepage.view.bean.IHomeUIItem;

import java.util.List;

/** The row of a home without devices: its button adds one. */
public class NaEmptyTipDelegate extends NaTipDelegate {
    public NaEmptyTipDelegate(LayoutInflater inflater, Context context) {
        super(inflater, context);
    }

    @Override
    protected boolean isForViewType(Object items, int position) {
        // The adapter's items must be a List; the row is this delegate's when it holds a
        // HomeUIEmptyTip.
        return ((List<?>) items).get(position) instanceof HomeUIEmptyTip;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.homepage_item_empty;
    }

    @Override
    protected void onBindViewHolder(List<IHomeUIItem> items, int position, RecyclerView.ViewHolder holder) {
        holder.itemView.findViewById(R.id.home_add_device).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onAddDeviceClick();
            }
        });
    }
}
