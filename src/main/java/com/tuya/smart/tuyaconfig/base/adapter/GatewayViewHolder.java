/*
 * Looks up a gateway row's name text and connect button once, when the holder is created, so
 * binding code can set them without searching the view again.
 */
package com.tuya.smart.tuyaconfig.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tuya.smart.tuyaconfig.R;

/**
 * A gateway row: its name and its connect button.
 */
public class GatewayViewHolder extends RecyclerView.ViewHolder {
    public TextView mNameTv;
    public Button mActivateBtn;

    public GatewayViewHolder(View itemView) {
        super(itemView);
        mNameTv = itemView.findViewById(R.id.config_gateway_name);
        mActivateBtn = itemView.findViewById(R.id.config_gateway_activate);
    }
}
