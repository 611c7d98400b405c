/*
 * Turns a list of camera motion messages into rows showing the time, the message type text, a
 * snapshot and a state icon. The adapter keeps its own list: updateData replaces its contents with
 * a full refresh, while addData appends and announces only the inserted range. A select-to-delete
 * flag, read when each row is bound, switches the icon between the normal motion icon and marked
 * or unmarked states taken from each bean. A single click listener recovers the bean from the
 * tapped view's tag and calls back onMediaClick for the snapshot or onClick for the rest of the
 * row.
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
import com.tuya.smart.camera.bean.CameraMessageBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.DateFormats;

public class CameraMoreMotionAdapter extends RecyclerView.Adapter<CameraMoreMotionAdapter.ViewHolder> {

    /**
     * Only this list backs the rows; callers' lists are copied into it, so later changes to a
     * caller's list do not alter what is shown.
     */
    private List<CameraMessageBean> mMotionMessageList = new ArrayList<>();

    private LayoutInflater mInflater;

    /**
     * This adapter's own listener; the click listener below reaches the activity through it.
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * Read only in onBindViewHolder; changing it has no visible effect until the caller notifies
     * the adapter, as the activity does.
     */
    private boolean isSelectToDelete;

    /**
     * Position where the next appended block starts, used for the range notification in addData.
     */
    private int lastIndex;

    public CameraMoreMotionAdapter(Context context, OnItemClickListener onItemClickListener) {
        mInflater = LayoutInflater.from(context);
        synchronized (this) {
            this.mOnItemClickListener = onItemClickListener;
        }
    }

    public void setSelectToDelete(boolean isSelectToDelete) {
        this.isSelectToDelete = isSelectToDelete;
    }

    /**
     * A null list is ignored and leaves the current rows in place.
     */
    public void updateData(List<CameraMessageBean> list) {
        if (list != null) {
            mMotionMessageList.clear();
            mMotionMessageList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void addData(List<CameraMessageBean> list) {
        if (list != null) {
            // With 5 rows and 3 new beans, lastIndex is 5 and rows 5 to 7 are announced as
            // inserted; an empty adapter instead gets a full refresh.
            if (getItemCount() > 0) {
                lastIndex = getItemCount();
                mMotionMessageList.addAll(list);
                notifyItemRangeInserted(lastIndex, list.size());
            } else {
                mMotionMessageList.addAll(list);
                notifyDataSetChanged();
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.camera_newui_more_motion_recycle_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.update(mMotionMessageList.get(position), isSelectToDelete);
    }

    @Override
    public int getItemCount() {
        return mMotionMessageList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvStartTime;
        private TextView mTvEventModel;
        private SimpleDraweeView mSnapshot;
        private ImageView mOvalImage;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvStartTime = (TextView) itemView.findViewById(R.id.tv_time_range_start_time);
            mTvEventModel = (TextView) itemView.findViewById(R.id.tv_time_range_event_model);
            mSnapshot = (SimpleDraweeView) itemView.findViewById(R.id.iv_time_range_snapshot);
            mOvalImage = itemView.findViewById(R.id.rv_iv_oval);
        }


        public void update(CameraMessageBean bean, boolean isSelectToDelete) {
            // In select mode the icon shows whether the bean is marked for deletion; outside it
            // every row shows the plain motion icon.
            if (isSelectToDelete) {
                if (bean.isDelete()) {
                    mOvalImage.setImageResource(R.drawable.camera_msg_waiting_delete);
                } else {
                    mOvalImage.setImageResource(R.drawable.camera_motion_select_none);
                }
            } else {
                mOvalImage.setImageResource(R.drawable.camera_motion);
            }

            long startTime = bean.getTime();
            // The bean time is multiplied by 1000 before formatting, so it is treated as seconds
            // and formatted as milliseconds.
            mTvStartTime.setText(DateFormats.formatTime(startTime * 1000L));
            mTvEventModel.setText(bean.getMsgTypeContent());
            Uri imageUri = Uri.parse(bean.getAttachPics());
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(imageUri).build();
            mSnapshot.setController(controller);
            // Both the row and the snapshot carry the bean as their tag, because the shared
            // listener below reads the bean back from whichever view was tapped.
            itemView.setTag(bean);
            mSnapshot.setOnClickListener(mOnClickListener);
            mSnapshot.setTag(bean);
            itemView.setOnClickListener(mOnClickListener);
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The snapshot is told apart from the rest of the row by its view id; any other tapped
            // view counts as a row click.
            if (R.id.iv_time_range_snapshot == v.getId()) {
                mOnItemClickListener.onMediaClick((CameraMessageBean) v.getTag());
            } else {
                mOnItemClickListener.onClick((CameraMessageBean) v.getTag());
            }

        }
    };

    public interface OnItemClickListener {
        void onClick(CameraMessageBean bean);

        void onMediaClick(CameraMessageBean bean);
    }

}
