/*
 * Feeds one RecyclerView page of the device picker from the rows given through setData.
 * getItemViewType splits rows into ordinary switch rows (type 0) and the devId "-1" placeholder,
 * and onCreateViewHolder uses that type to pick a layout from LAYOUTS. Only type-0 rows get text
 * and a click handler, which hands the row to the listener the owner set. onDestroy drops that
 * listener.
 */
package com.tuya.smart.panel.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.PanelDeviceBean;
import com.tuyasmart.stencil.adapter.BaseRoomDevAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One room page of the device picker: a row per switch dp of a device, drawn in the first style; the
 * placeholder row (devId "-1") of an empty room is drawn in the second style.
 */
public class PanelDeviceListAdapter extends RecyclerView.Adapter<PanelDeviceListAdapter.ViewHolder>
        implements BaseRoomDevAdapter.ListData<PanelDeviceBean> {
    /**
     * Indexed by view type: 0 is a switch row and 1 is the empty-room placeholder.
     */
    private static final int[] LAYOUTS = {R.layout.panel_item_device, R.layout.panel_item_device_empty};
    private final Context mContext;
    private final List<String> mStyles;
    private List<PanelDeviceBean> mData = new ArrayList<>();
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(PanelDeviceBean bean);
    }

    public PanelDeviceListAdapter(Context context, List<String> styles, long roomId) {
        mContext = context;
        mStyles = styles;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public void setData(List<PanelDeviceBean> data) {
        // The list is kept as given, not copied, and the whole list is redrawn.
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // With two styles, the placeholder gets 2 - 1 = 1, the second layout. Every other row gets
        // 0.
        return "-1".equals(mData.get(position).devId) ? mStyles.size() - 1 : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(LAYOUTS[viewType], parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final PanelDeviceBean bean = mData.get(position);
        // Placeholder rows stay as inflated, with no text and no click handler.
        if (getItemViewType(position) != 0) {
            return;
        }
        // Shown as the device name, a space, then the dp name, for example "Hall light Switch 1".
        holder.name.setText(bean.name + " " + bean.dpName);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After onDestroy has cleared the listener, taps do nothing.
                if (mListener != null) {
                    mListener.onItemClick(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void onDestroy() {
        mListener = null;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.panel_device_name);
        }
    }
}
