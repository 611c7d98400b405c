/*
 * Drives the local video screen: it builds its own model bound to this presenter's handler and
 * starts the video scan at once. Taps either toggle an item for deletion, when select mode is on,
 * or open the player; messages posted by the model then push the video list and the pending count
 * into the view.
 */
package com.tuya.smart.camera.local.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.local.bean.MediaBean;
import com.tuya.smart.camera.local.model.IPhotoModel;
import com.tuya.smart.camera.local.model.PhotoModel;
import com.tuya.smart.camera.local.view.IPhotoFragmentView;
import com.tuya.smart.camera.newui.activity.CameraVideoActivity;
import com.tuya.smart.camera.utils.MediaType;

import java.util.List;

public class LocalVideoPresenter extends BasePresenter {
    private IPhotoFragmentView mView;
    private IPhotoModel mModel;
    private Context mContext;
    public LocalVideoPresenter(Context context, IPhotoFragmentView view, String devId) {
        super(context);
        mView = view;
        mContext = context;
        mModel = new PhotoModel(context, mHandler);
        mModel.findAllVideos(devId);
    }

    /**
     * The same tap marks a video in select mode and plays it otherwise.
     */
    public void onMediaClick(MediaBean bean) {
        if (mModel.isSelect()) {
            mModel.setVideoSelected(bean);
        } else {
            onVideoClick(bean.getPath());
        }
    }

    public void onVideoClick(String path) {
        Intent intent = CameraVideoActivity.getVideoActivity(path, MediaType.VIDEO, "file", mContext);
        mView.gotoActivity(intent);
    }

    public void onSelect(boolean flag) {
        mModel.setSelect(flag);
        // Leaving select mode discards the marks and redraws with a zero count; entering it
        // changes only the flag.
        if (!flag) {
            mModel.clearSelectVideos();
            mView.updateData(mModel.getVideos());
            mView.updateDeleteFileCount(0);
        }
    }

    public void deleteVideo() {
        mModel.deleteVideos();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Codes not listed fall through to the base handler, which also receives the listed ones.
        switch (msg.what) {
            case IPhotoModel.MSG_FIND_ALL_VIDEOS:
                handleFindAllVideos(msg);
                break;
            // waiting-delete selection changed
            case 2083:
                handleWaitingDelete(msg);
                break;

            case IPhotoModel.MSG_DELETE_ALL_FILES:
                handleDeleteFiles(msg);
                break;
        }
        return super.handleMessage(msg);
    }

    private void handleDeleteFiles(Message msg) {
        // Runs after the files are gone: drops them from the shown list and clears the pending
        // list, then shows what remains with a zero count.
        mModel.removeWaitingDeleteAllVideo();
        List<MediaBean> beans=mModel.getVideos();
        mView.updateData(beans);
        mView.updateDeleteFileCount(0);
    }

    private void handleWaitingDelete(Message msg) {
        int count = mModel.getWaitingDeleteVideoCount();
        mView.updateDeleteFileCount(count);
    }

    private void handleFindAllVideos(Message msg) {
        List<MediaBean> beans = mModel.getVideos();
        // An empty scan leaves the view's current contents untouched.
        if (beans.size() > 0) {
            mView.updateData(beans);
        }
    }
}
