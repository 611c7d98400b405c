/*
 * Binds HomeItemUIBean rows through the HomeUIDelegate hooks. isForViewType claims every
 * HomeItemUIBean position, onCreateViewHolder inflates the device row layout, and onBindViewHolder
 * fills it on each bind. Clicks go to the shared presenter: the row to onItemClick, the switch to
 * onSubItemClick, More to toggleItemExpand and each tile to onDpClick. showsDps is the hook a
 * subclass overrides to drop the dp tiles while keeping everything else.
 */
package com.tuya.smart.homepage.view.classic.adapter.nativedelegate;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.view.bean.ClientDpUiBean;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.IHomeUIItem;

import java.util.List;

import unnamed.HomeUIDelegate;

/**
 * A device or group row: icon, name, status tip and room, the main switch (while online), and on "More"
 * its dp tiles. An offline row is dimmed. A click opens the panel.
 */
public class NaFewStyleDevDelegate extends HomeUIDelegate {
    public NaFewStyleDevDelegate(LayoutInflater inflater, Context context) {
        super(inflater, context);
    }

    @Override
    protected boolean isForViewType(Object items, int position) {
        return ((List<?>) items).get(position) instanceof HomeItemUIBean;
    }

    /** Whether the row offers its dp tiles. */
    protected boolean showsDps() {
        return true;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // The holder is an empty anonymous one, so views are looked up by id on every bind rather
        // than cached.
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.homepage_item_device, parent, false)) {
        };
    }

    @Override
    protected void onBindViewHolder(List<IHomeUIItem> items, int position, RecyclerView.ViewHolder holder) {
        final HomeItemUIBean item = (HomeItemUIBean) items.get(position);
        View row = holder.itemView;
        // Every property is set on each bind because a recycled row still carries the previous
        // item's alpha, texts, visibility and listeners.
        row.setAlpha(item.isOnline() ? 1f : 0.5f);
        ((TextView) row.findViewById(R.id.home_device_title)).setText(item.getTitle());
        String status = item.getStatusTip() == null ? "" : item.getStatusTip();
        ((TextView) row.findViewById(R.id.home_device_status)).setText(TextUtils.isEmpty(item.getRoomBelong()) ? status : status + " · " + item.getRoomBelong());
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onItemClick(item);
            }
        });
        TextView switchView = row.findViewById(R.id.home_device_switch);
        // For example, switchStatus 1 while online shows a green "on" switch, and 2 shows a grey
        // "off" one. A value of 0, or an offline item, hides the switch, though its text and color
        // are still set.
        boolean hasSwitch = item.isOnline() && (item.getSwitchStatus() == 1 || item.getSwitchStatus() == 2);
        switchView.setVisibility(hasSwitch ? View.VISIBLE : View.GONE);
        switchView.setText(item.getSwitchStatus() == 1 ? R.string.device_on : R.string.device_off);
        switchView.setBackgroundColor(item.getSwitchStatus() == 1 ? 0xFF43A047 : 0xFF9E9E9E);
        switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onSubItemClick(item);
            }
        });
        List<ClientDpUiBean> dps = item.getDeviceUiBeanList();
        // An online item whose dp list is null or empty gets no More button, and so no tiles.
        boolean hasDps = showsDps() && item.isOnline() && dps != null && !dps.isEmpty();
        row.findViewById(R.id.home_device_more).setVisibility(hasDps ? View.VISIBLE : View.GONE);
        row.findViewById(R.id.home_device_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.toggleItemExpand(item);
            }
        });
        LinearLayout tiles = row.findViewById(R.id.home_device_dps);
        // Clearing the tiles first stops a recycled row from keeping, or piling up, the last
        // item's tiles.
        tiles.removeAllViews();
        if (hasDps && item.isShowAllSubItems()) {
            // Declaring the dp final lets each tile's listener capture its own dp.
            for (final ClientDpUiBean dp : dps) {
                TextView tile = new TextView(context);
                tile.setText(dp.getTitle() + "\n" + dp.getStatus());
                tile.setPadding(16, 8, 16, 8);
                tile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.onDpClick(dp);
                    }
                });
                // A width of 0 with weight 1 splits the row's width evenly among the tiles.
                tiles.addView(tile, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
        }
    }
}
