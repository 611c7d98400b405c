package com.tuya.smart.camera.local.adapter;

import android.content.Context;

import com.tuya.smart.camera.local.bean.MediaBean;

/** The video grid of the local album: each video shows its thumbnail. */
public class LocalVideoAdapter extends LocalPhotoAdapter {
    public LocalVideoAdapter(Context context, OnItemClickListener listener) {
        super(context, listener);
    }

    @Override
    protected String imagePath(MediaBean bean) {
        // Only the grid image differs; a tap still hands over the whole bean, with the video's
        // path.
        return bean.getIconPath();
    }
}
