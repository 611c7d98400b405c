/*
 * Mirrors the video presenter for photos: it owns a model tied to this presenter's handler and
 * asks it for the device's photos on creation. In select mode a tap marks or unmarks a photo;
 * otherwise it opens the photo in the viewer. Model messages then refresh the photo list and the
 * count of photos waiting for deletion.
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

public class PhotoPresenter extends BasePresenter {

    private IPhotoFragmentView mView;
    private IPhotoModel mModel;
    private Context mContext;

    public PhotoPresenter(Context context, IPhotoFragmentView view, String devId) {
        super(context);
        mView = view;
        mContext = context;
        mModel = new PhotoModel(context, mHandler);
        mModel.findAllPhotos(devId);
    }

    public void onMediaClick(MediaBean bean) {
        if (mModel.isSelect()) {
            mModel.setPhotoSelected(bean);
        } else {
            onPicClick(bean.getPath());
        }
    }

    public void onPicClick(String path) {
        // Reuses the video activity, passing the path with MediaType.PIC and the source "file".
        Intent intent = CameraVideoActivity.getVideoActivity(path, MediaType.PIC, "file", mContext);
        mView.gotoActivity(intent);
    }

    public void onSelect(boolean flag) {
        mModel.setSelect(flag);
        // Turning select mode off clears every mark and resets the shown count to zero.
        if (!flag) {
            mModel.clearSelectPhotos();
            mView.updateData(mModel.getPhotos());
            mView.updateDeleteFileCount(0);
        }
    }

    public void deletePhoto() {
        // Starts a background delete of the marked photos; the view is updated only when
        // MSG_DELETE_ALL_FILES comes back.
        mModel.deletePhotos();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // waiting-delete selection changed
            case 2083:
                handleWaitingDelete(msg);
                break;
            case IPhotoModel.MSG_FIND_ALL_PHOTOS:
                handleFindAllPhotos(msg);
                break;
            case IPhotoModel.MSG_DELETE_ALL_FILES:
                handleDeleteFiles(msg);
                break;
        }
        return super.handleMessage(msg);
    }

    private void handleDeleteFiles(Message msg) {
        // Must run before getPhotos so the refreshed list no longer contains the deleted photos.
        mModel.removeWaitingDeleteAllPhoto();
        List<MediaBean> beans=mModel.getPhotos();
        mView.updateData(beans);
        mView.updateDeleteFileCount(0);
    }

    private void handleWaitingDelete(Message msg) {
        int count = mModel.getWaitingDeletePhotoCount();
        mView.updateDeleteFileCount(count);
    }

    private void handleFindAllPhotos(Message msg) {
        List<MediaBean> beans = mModel.getPhotos();
        // No update when the folder held no photos.
        if (beans.size() > 0) {
            mView.updateData(beans);
        }
    }
}
