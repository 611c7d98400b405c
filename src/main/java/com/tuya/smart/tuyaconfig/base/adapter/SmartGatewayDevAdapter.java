/*
 * Shows a gateway's sub-devices as plain text rows built in code. Each row shows the device name,
 * or the offline string formatted with that name when the device is offline. Row taps are passed
 * to an optional listener with their current position. setData copies the device list but makes no
 * notify call, so the caller must trigger the redraw.
 */
package com.tuya.smart.tuyaconfig.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The sub-devices of a gateway, one row each: the name, marked when offline.
 */
public class SmartGatewayDevAdapter extends RecyclerView.Adapter<SmartGatewayDevAdapter.Holder> {
    private final Context context;
    private final List<DeviceBean> devices = new ArrayList<>();
    private onItemClickListener listener;

    public interface onItemClickListener {
        void onItemClick(View view, int position);
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView view) {
            super(view);
        }
    }

    public SmartGatewayDevAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the rows with a copy of list; the map argument is not read here, and nothing is
     * redrawn until the caller notifies the adapter.
     */
    public void setData(List<DeviceBean> list, Map<String, String> pidList) {
        devices.clear();
        devices.addAll(list);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(context);
        // These padding values are raw pixels, not dp.
        row.setPadding(32, 24, 32, 24);
        return new Holder(row);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        DeviceBean device = devices.get(position);
        ((TextView) holder.itemView).setText(device.getIsOnline() ? device.getName() : context.getString(R.string.config_offline, device.getName()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }
}
