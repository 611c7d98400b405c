/*
 * Keeps its own copy of the gateways handed to setData and shows each one's name in a row inflated
 * from the gateway item layout. The row's connect button is not touched here. The list and context
 * are protected, so subclasses can reach them.
 */
package com.tuya.smart.tuyaconfig.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of gateways, one row each with its name.
 */
public class GatewayAdapter extends RecyclerView.Adapter<GatewayViewHolder> {
    protected final Context context;
    protected final List<DeviceBean> list = new ArrayList<>();

    public GatewayAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<DeviceBean> gateways) {
        // Clears and then copies, so later edits to the caller's list do not reach the adapter
        // until setData is called again.
        list.clear();
        list.addAll(gateways);
        notifyDataSetChanged();
    }

    @Override
    public GatewayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GatewayViewHolder(LayoutInflater.from(context).inflate(R.layout.config_item_gateway, parent, false));
    }

    @Override
    public void onBindViewHolder(GatewayViewHolder holder, int position) {
        holder.mNameTv.setText(list.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
