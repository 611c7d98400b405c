/*
 * Binds a list of album files to a RecyclerView grid. Each cell decodes its image from the path
 * that imagePath gives, shows the selection mark when the file is selected, and passes a tap to
 * the listener. The adapter keeps its own list, so the grid's items and their order change only
 * through updateData. Subclasses choose which of a file's images a cell shows by overriding
 * imagePath.
 */
package com.tuya.smart.camera.local.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tuya.smart.camera.R;
import com.tuya.smart.camera.local.bean.MediaBean;

import java.util.ArrayList;
import java.util.List;

/** The photo grid of the local album; a tap goes to the listener, a selected file shows its mark. */
public class LocalPhotoAdapter extends RecyclerView.Adapter<LocalPhotoAdapter.Holder> {
    public interface OnItemClickListener {
        void onClick(MediaBean bean);
    }

    private final LayoutInflater mInflater;
    private final OnItemClickListener mListener;
    private final List<MediaBean> mData = new ArrayList<>();

    public LocalPhotoAdapter(Context context, OnItemClickListener listener) {
        mInflater = LayoutInflater.from(context);
        mListener = listener;
    }

    public void updateData(List<MediaBean> list) {
        // The old items are cleared first, so a null list empties the adapter instead of keeping
        // the previous files.
        mData.clear();
        if (list != null) {
            mData.addAll(list);
        }
    }

    /** The image shown for a file. */
    protected String imagePath(MediaBean bean) {
        return bean.getPath();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(mInflater.inflate(R.layout.camera_item_local_media, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final MediaBean bean = mData.get(position);
        // The file is decoded again at every bind; a path that can't be decoded gives a null
        // bitmap and an empty image.
        holder.image.setImageBitmap(BitmapFactory.decodeFile(imagePath(bean)));
        holder.mark.setVisibility(bean.isSelect() ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is captured at each bind, so a recycled cell always reports the file it
                // is showing now.
                mListener.onClick(bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final View mark;

        Holder(View v) {
            super(v);
            image = (ImageView) v.findViewById(R.id.camera_iv_media);
            mark = v.findViewById(R.id.camera_iv_media_select);
        }
    }
}
