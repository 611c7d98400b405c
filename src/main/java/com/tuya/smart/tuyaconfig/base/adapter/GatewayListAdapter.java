/*
 * Reuses the base gateway adapter's rows and labels each row's activate button "connected" or
 * "connect". A gateway counts as connected when its gwId equals the devId of some device in the
 * current home's device list. This lookup runs on every bind, and row clicks reach the listener
 * only for connected rows.
 */
package com.tuya.smart.tuyaconfig.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.R;

import java.util.List;

import unnamed.AppContextHolder;

public class GatewayListAdapter extends GatewayAdapter {
    onZigbeeItemClickListener mOnZigbeeItemClickListener;


    public GatewayListAdapter(Context context) {
        super(context);
    }

    @Override
    public GatewayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(GatewayViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // The connection state is captured as final so the click handler uses the value computed
        // at this bind.
        final boolean connected = isConnected(list.get(position).getHgwBean().getGwId());
        if (connected) {
            holder.mActivateBtn.setText(R.string.ty_connected);

        } else {
            holder.mActivateBtn.setText(R.string.ty_connect);

        }
        // The click handler is attached only if a listener was set before this row was bound; rows
        // bound earlier get one on their next bind.
        if (mOnZigbeeItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (connected){
                        mOnZigbeeItemClickListener.onItemClick(v, position);
                    }

                }
            });
        }


    }

    /**
     * Fetches the current home id from the family service and scans that home's devices linearly
     * with an exact, case-sensitive id match; an empty device list returns false.
     */
    private boolean isConnected(String gwId) {

        long homeId = ((AbsFamilyService) AppContextHolder.getInstance().findService(AbsFamilyService.class.getName())).getCurrentHomeId();
        List<DeviceBean> homeDeviceList = TuyaHomeSdk.getDataInstance().getHomeDeviceList(homeId);

        for (DeviceBean deviceBean:homeDeviceList){
            if (deviceBean.getDevId().equals(gwId)){
                return true;
            }
        }

        return false;
    }

    public void setOnItemClickListener(onZigbeeItemClickListener listener) {
        mOnZigbeeItemClickListener = listener;
    }


    public interface onZigbeeItemClickListener {
        void onItemClick(View view, int position);
    }
}
