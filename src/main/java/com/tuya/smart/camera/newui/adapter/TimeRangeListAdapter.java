/*
 * Lists cloud time ranges, each with a start time, a description, a snapshot and a selected or
 * unselected highlight. Tapping a row marks its bean SELECT, sets the bean held in the static
 * selection back to UN_SELECT, stores the new bean there and then tells the listener. The
 * highlight is drawn from each bean's status when the row is bound, so a status change shows only
 * after the row is bound again. updateData replaces the contents without notifying.
 */
package com.tuya.smart.camera.newui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.camera.R;
import com.tuya.smart.camera.bean.TimeRangeBean;
import com.tuya.smart.camera.widget.CalendarUtils;

import java.util.ArrayList;
import java.util.List;

public class TimeRangeListAdapter extends RecyclerView.Adapter<TimeRangeListAdapter.ViewHolder> {
    private List<TimeRangeBean> mTimeRangeList = new ArrayList<>();

    private LayoutInflater mInflater;

    /**
     * Each adapter keeps its own listener; the static selection is shared by every instance and
     * carries over across adapters.
     */
    private OnItemClickListener mOnItemClickListener;

    private static TimeRangeBean mCurrentTimeRangeBean;


    public TimeRangeListAdapter(Context context, OnItemClickListener onItemClickListener) {
        mInflater = LayoutInflater.from(context);
        synchronized (this) {
            this.mOnItemClickListener = onItemClickListener;
        }
    }

    /**
     * Maps a bean status onto the selected state of both the oval and the description; statuses
     * other than these two are not handled and leave both views as they were.
     */
    public static void setBtStatus(ImageView ivOval, TextView tvEventModel, TimeRangeBean.STATUS status) {
        switch (status) {
            case SELECT:
                tvEventModel.setSelected(true);
                ivOval.setSelected(true);
                break;
            case UN_SELECT:
                tvEventModel.setSelected(false);
                ivOval.setSelected(false);
                break;
        }
    }


    /**
     * A null list is ignored; no notify is sent, so the caller must refresh the adapter.
     */
    public void updateData(List<TimeRangeBean> list) {
        if (list != null) {
            mTimeRangeList.clear();
            mTimeRangeList.addAll(list);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.camera_newui_cloud_timerange_recycle_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.update(mTimeRangeList.get(position));
    }

    @Override
    public int getItemCount() {
        return mTimeRangeList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIvOval;
        private TextView mTvStartTime;
        private TextView mTvEventModel;
        private SimpleDraweeView mSnapshot;

        public ViewHolder(View itemView) {
            super(itemView);
            mIvOval = itemView.findViewById(R.id.rv_iv_oval);
            mTvStartTime = (TextView) itemView.findViewById(R.id.tv_time_range_start_time);
            mTvEventModel = (TextView) itemView.findViewById(R.id.tv_time_range_event_model);
            mSnapshot = (SimpleDraweeView) itemView.findViewById(R.id.iv_time_range_snapshot);
        }


        public void update(TimeRangeBean bean) {
            // Unlike the other adapters, the start time is passed to CalendarUtils unscaled.
            mTvStartTime.setText(CalendarUtils.getHourMinuteSeconds(bean.getStartTime()));
            mTvEventModel.setText(bean.getDescribe());
            Uri imageUri = Uri.parse(bean.getSnapshotUrl());
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(imageUri).build();
            mSnapshot.setController(controller);
            // Applied on every bind, so a recycled row always shows its current bean's status, not
            // the one it showed before.
            setBtStatus(mIvOval, mTvEventModel, bean.getStatus());
            itemView.setTag(bean);
            itemView.setContentDescription("tuya_ipc_cloud_list");
            itemView.setOnClickListener(mOnClickListener);
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // On the first tap there is no earlier selection to clear.
            if (null != mCurrentTimeRangeBean) {
                mCurrentTimeRangeBean.setStatus(TimeRangeBean.STATUS.UN_SELECT);
            }
             // The bean comes from the tag set in update, so it is the one bound to the tapped
             // row.
             mCurrentTimeRangeBean = (TimeRangeBean) v.getTag();
            mCurrentTimeRangeBean.setStatus(TimeRangeBean.STATUS.SELECT);
            mOnItemClickListener.onClick(mCurrentTimeRangeBean);
        }
    };

    public interface OnItemClickListener {
        void onClick(TimeRangeBean bean);
    }
}
