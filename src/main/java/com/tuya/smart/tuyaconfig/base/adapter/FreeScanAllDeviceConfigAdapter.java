/*
 * Binds a list of scanned-device beans to rows with an icon, a name and an add button. The
 * button's label follows the bean's config status, and a click reports the row's current position
 * to the single listener set by the host. setData takes the caller's list by reference and
 * refreshes every row, so later changes the caller makes to that list show only after another
 * notify.
 */
package com.tuya.smart.tuyaconfig.base.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.bean.DeviceScanConfigBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the all-devices page: each found device with its icon, name and an add button that
 * shows its config status (4097 not added, 4098 failed, 4099 added).
 */
public class FreeScanAllDeviceConfigAdapter extends RecyclerView.Adapter<FreeScanAllDeviceConfigAdapter.Holder> {
    /**
     * Told which row's add button was pressed; the host looks up the bean by that position.
     */
    public interface OnItemActivateClickListener {
        void onActivateClick(View view, int position);
    }

    private final LayoutInflater inflater;
    /**
     * Starts empty so getItemCount works before setData; afterwards it is the caller's own list,
     * not a copy.
     */
    private List<DeviceScanConfigBean> data = new ArrayList<>();
    /**
     * May be null, in which case clicks on the add button do nothing.
     */
    private OnItemActivateClickListener listener;

    public FreeScanAllDeviceConfigAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<DeviceScanConfigBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOnActivateListener(OnItemActivateClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.config_item_all_device, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        DeviceScanConfigBean bean = data.get(position);
        holder.name.setText(bean.getDeviceConfigName());
        // A non-empty icon string is parsed as a URI. Otherwise a bundled drawable is chosen by
        // type: gateways get the config bitmap, and every other type gets the Bluetooth icon.
        if (!TextUtils.isEmpty(bean.getDeviceConfigIcon())) {
            holder.icon.setImageURI(Uri.parse(bean.getDeviceConfigIcon()));
        } else {
            holder.icon.setImageResource(bean.getDeviceType() == DeviceScanConfigBean.DEVICE_CONFIG_TYPE_GATEWAY ? R.drawable.config_bitmap : R.drawable.bluetooth_device_icon);
        }
        int status = bean.getConfigStatus();
        // The success status gets the added label and the failure status the retry label; any
        // other status, such as not yet added, gets the add label.
        holder.activate.setText(status == DeviceScanConfigBean.DEVICE_CONFIG_STATUS_SUCCESS ? R.string.config_status_added
                : status == DeviceScanConfigBean.DEVICE_CONFIG_STATUS_FAILURE ? R.string.config_status_retry : R.string.config_status_add);
        // A fresh listener is set on each bind, because holders are reused for other rows.
        holder.activate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at click time, so it reflects moves made since binding.
                    // It is RecyclerView.NO_POSITION (-1) if the row was removed before the click
                    // arrives.
                    listener.onActivateClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final Button activate;

        Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.config_all_device_icon);
            name = itemView.findViewById(R.id.config_all_device_name);
            activate = itemView.findViewById(R.id.config_all_device_activate);
        }
    }
}
