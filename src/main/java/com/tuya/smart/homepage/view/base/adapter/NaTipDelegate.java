/*
 * Base of the home list's tip rows: a subclass names its layout and the item it matches, and the
 * base inflates the row and routes any tap on it to onTipClick.
 */
package com.tuya.smart.homepage.view.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.homepage.view.bean.IHomeUIItem;

import java.util.List;

import unnamed.HomeUIDelegate;

/** A tip row of the home list: its layout, and the tip's action on a click. */
public abstract class NaTipDelegate extends HomeUIDelegate {
    public NaTipDelegate(LayoutInflater inflater, Context context) {
        super(inflater, context);
    }

    @Override
    protected abstract boolean isForViewType(Object item, int position);

    protected abstract int getLayoutId();

    /** The tip's action; none by default. */
    protected void onTipClick(View view) {
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the inflated
        // row.
        return new RecyclerView.ViewHolder(inflater.inflate(getLayoutId(), parent, false)) {
        };
    }

    @Override
    protected void onBindViewHolder(List<IHomeUIItem> items, int position, RecyclerView.ViewHolder holder) {
        // Set on every bind; a recycled row's earlier listener is replaced.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTipClick(v);
            }
        });
    }
}
