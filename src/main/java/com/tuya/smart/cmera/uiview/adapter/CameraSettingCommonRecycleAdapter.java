/*
 * Binds each row by casting it to SettingItem and choosing widgets by the row's subclass. The
 * row's numeric id is turned into a string once and captured by every listener, so each callback
 * reports that id to the OnItemOperateListener.
 */
package com.tuya.smart.cmera.uiview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.tuya.smart.camera.R;
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;

import java.util.ArrayList;
import java.util.List;

import unnamed.ClickItem;
import unnamed.ElectricTipItem;
import unnamed.SeekBarItem;
import unnamed.SettingItem;
import unnamed.SwitchItem;

/**
 * The rows of a camera settings list: each shows its title and subtitle; a switch row its switch, a seek bar
 * row its bar, a click row answers a tap. What the user does goes to the listener with the row's id.
 */
public class CameraSettingCommonRecycleAdapter extends RecyclerView.Adapter<CameraSettingCommonRecycleAdapter.RowHolder> {
    private final Context mContext;
    private final OnItemOperateListener mListener;
    /**
     * Starts empty, so getItemCount is 0 before setItems is called.
     */
    private List<IDisplayableItem> mItems = new ArrayList<>();

    public CameraSettingCommonRecycleAdapter(Context context, OnItemOperateListener listener) {
        mContext = context;
        mListener = listener;
    }

    /**
     * Keeps the given list itself without copying it and does not notify the RecyclerView, so the
     * list only redraws once the caller notifies the adapter.
     */
    public void setItems(List<IDisplayableItem> items) {
        mItems = items;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(mContext).inflate(R.layout.camera_settings_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        // Every item must be a SettingItem, or this cast throws ClassCastException.
        SettingItem row = (SettingItem) mItems.get(position);
        final String id = String.valueOf(row.getId());
        // ElectricTipItem rows show a fixed string in place of getTitle.
        holder.title.setText(row instanceof ElectricTipItem ? mContext.getString(R.string.camera_settings_electric_tip) : row.getTitle());
        holder.subTitle.setText(row.getSubTitle());
        holder.itemView.setEnabled(row.isEnabled());
        // The old listener is removed before setChecked. Otherwise, on a recycled holder, the
        // previous row's listener would fire onSwitchChanged with the previous row's id.
        holder.switcher.setOnCheckedChangeListener(null);
        holder.switcher.setVisibility(row instanceof SwitchItem ? View.VISIBLE : View.GONE);
        // The state is set even when the switch is hidden, so a recycled holder never shows a
        // stale state.
        holder.switcher.setChecked(row.isChecked());
        holder.switcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mListener.onSwitchChanged(id, isChecked);
            }
        });
        // Cleared for the same reason as the switch listener, before the progress is set.
        holder.seekBar.setOnSeekBarChangeListener(null);
        holder.seekBar.setVisibility(row instanceof SeekBarItem ? View.VISIBLE : View.GONE);
        // Only seek bar rows set a progress. On other rows the hidden bar keeps whatever progress
        // it had before.
        if (row instanceof SeekBarItem) {
            holder.seekBar.setProgress(((SeekBarItem) row).getDefaultValue());
        }
        holder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress is reported only when the user releases the thumb, so one drag gives
                // one call.
                mListener.onProgressChanged(id, seekBar.getProgress());
            }
        });
        // Non-click rows get null, so a recycled holder does not keep a previous click row's
        // handler.
        holder.itemView.setOnClickListener(row instanceof ClickItem ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClick(id);
            }
        } : null);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Looks up the four row views once, when the holder is created, so binding does no view
     * searches.
     */
    static class RowHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView subTitle;
        final Switch switcher;
        final SeekBar seekBar;

        RowHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.camera_settings_title);
            subTitle = (TextView) itemView.findViewById(R.id.camera_settings_subtitle);
            switcher = (Switch) itemView.findViewById(R.id.camera_settings_switch);
            seekBar = (SeekBar) itemView.findViewById(R.id.camera_settings_seekbar);
        }
    }
}
