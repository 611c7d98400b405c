/*
 * Shows a short preview strip of time ranges, at most nine, each with a start time in 12- or
 * 24-hour form and a snapshot. When the preview is full, one extra footer item is appended, and
 * tapping it reports a fresh empty TimeRangeBean with the footer's position. A tap on a normal
 * item reports its own bean and position. The listener comes from setOnItemClickListener and must
 * be set before any item is tapped, since both click handlers call it without a null check.
 */
package com.tuya.smart.camera.newui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.camera.R;
import com.tuya.smart.camera.bean.TimeRangeBean;
import com.tuya.smart.camera.camerasdk.util.CameraUtils;
import com.tuya.smart.camera.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class CameraMotionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;

    private List<TimeRangeBean> mTimeRangeList;

    private LayoutInflater mInflater;

    private OnItemClickListener mOnItemClickListener;

    /**
     * The two view-type codes are compared only within this adapter, in getItemViewType and
     * onCreateViewHolder.
     */
    private static final int NORMAL_VIEW_ITEM = 10000;

    /**
     * Both the stored preview size and the point at which the footer appears depend on this cap.
     */
    private static final int MAX_SHOW_ITEM = 9;

    private static final int FOOTER_VIEW_ITEM = 10001;


    public CameraMotionAdapter(Context context) {
        mContext = context;
        mTimeRangeList = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * With 12 ranges only the first 9 are kept; with 5 all are kept. This method does not notify,
     * so the caller must refresh the adapter to redraw.
     */
    public void updateData(List<TimeRangeBean> list) {
        if (list != null) {
            mTimeRangeList.clear();
            mTimeRangeList.addAll(list.size() >= MAX_SHOW_ITEM ? list.subList(0, MAX_SHOW_ITEM) : list);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == FOOTER_VIEW_ITEM) {
            return new FooterViewHolder(mInflater.inflate(R.layout.camera_newui_timerange_recycle_more_item, parent, false));
        } else {
            return new ViewHolder(mInflater.inflate(R.layout.camera_newui_timerange_recycle_item, parent, false));
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).update(mTimeRangeList.get(position), position);
        } else if (holder instanceof FooterViewHolder) {
            // The footer reports its own position, getItemCount() - 1, which is 9 when the preview
            // is full.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onClick(new TimeRangeBean(), getItemCount() - 1);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // A full preview of 9 ranges gives 10 items including the footer; 8 ranges give 8 items
        // and no footer.
        return mTimeRangeList.size() >= MAX_SHOW_ITEM ? mTimeRangeList.size() + 1 : mTimeRangeList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to 8 are always normal items; past that, only the last position is the
        // footer. Because updateData keeps at most 9 ranges, position 9 is the only one that
        // reaches the else branch.
        if (position <= (MAX_SHOW_ITEM - 1)) {
            return NORMAL_VIEW_ITEM;
        } else {
            if (position == getItemCount() - 1) {
                return FOOTER_VIEW_ITEM;
            } else {
                return NORMAL_VIEW_ITEM;
            }
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvStartTimeStage;
        private TextView mTvStartTime;
        private SimpleDraweeView mSnapshot;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvStartTimeStage = (TextView) itemView.findViewById(R.id.tv_cloud_time_start_time_stage);
            mTvStartTime = (TextView) itemView.findViewById(R.id.tv_cloud_time_start_time);
            mSnapshot = (SimpleDraweeView) itemView.findViewById(R.id.iv_cloud_time_snapshot);
        }


        public void update(final TimeRangeBean bean, final int pos) {
            if (bean == null) {
                return;
            }
            int startTime = bean.getStartTime();

            // The device's 24-hour setting decides whether a separate AM/PM label is shown and how
            // the time itself is formatted.
            boolean is24hoursModel = CameraUtils.is24hoursModel(mContext);
            if (is24hoursModel) {
                mTvStartTimeStage.setVisibility(View.GONE);
            } else {
                mTvStartTimeStage.setVisibility(View.VISIBLE);
                // Start times are multiplied by 1000, so they are seconds converted to
                // milliseconds for formatting.
                mTvStartTimeStage.setText(Constants.timeAMPM(startTime * 1000L));
            }
            mTvStartTime.setText(CameraUtils.timeHMFormat(startTime * 1000L, is24hoursModel));
            Uri imageUri = Uri.parse(bean.getSnapshotUrl());
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(imageUri).build();
            mSnapshot.setController(controller);
            itemView.setTag(bean);
            itemView.setContentDescription("tuya_ipc_cloud_list_shortcut");
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // bean and pos are captured from this bind, so the callback reports the values
                    // the row was last bound with.
                    mOnItemClickListener.onClick(bean, pos);
                }
            });
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }


    public interface OnItemClickListener {
        void onClick(TimeRangeBean bean, int position);
    }
}
