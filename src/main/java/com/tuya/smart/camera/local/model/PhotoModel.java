/*
 * Keeps a device's photo and video lists plus a pending-delete list for each, filled and emptied
 * through AlbumTools on background threads. Scans and deletes start here; AlbumTools calls back on
 * the main thread, and each callback refreshes the matching list and posts a message code to the
 * handler the presenter supplied. Selection toggles edit the pending lists and flag each bean, and
 * after a delete the presenter calls removeWaitingDelete… to drop those beans from the shown list.
 */
package com.tuya.smart.camera.local.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.local.bean.MediaBean;
import com.tuya.smart.camera.local.utils.AlbumTools;

import java.util.ArrayList;
import java.util.List;

public class PhotoModel extends BaseModel implements IPhotoModel, AlbumTools.AlbumCallback {

    /**
     * Whether taps mark items for deletion instead of opening them; only stored here and read by
     * the presenters.
     */
    private boolean isSelect;

    private List<MediaBean> mPhotosList;
    private List<MediaBean> mVideosList;

    /**
     * Beans chosen for deletion, kept in step with each bean's own select flag by the toggle
     * methods.
     */
    private List<MediaBean> mWaitingDeletePhotoList;
    private List<MediaBean> mWaitingDeleteVideoList;
    private AlbumTools mtools = new AlbumTools();

    public PhotoModel(Context context, SafeHandler handler) {
        super(context, handler);
        // Registers this model so AlbumTools results come back through onPhotoFinish,
        // onVideoFinish and onDeleteFinish.
        mtools.setCallback(this);
        mPhotosList = new ArrayList<>();
        mVideosList = new ArrayList<>();

        mWaitingDeletePhotoList = new ArrayList<>();
        mWaitingDeleteVideoList = new ArrayList<>();
    }

    @Override
    public boolean isSelect() {
        return isSelect;
    }

    @Override
    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    @Override
    public void deletePhotos() {
        // Passes the pending list as is; it is emptied only later, in removeWaitingDeleteAllPhoto,
        // once the delete-finished message has been handled.
        mtools.removeFiles(mWaitingDeletePhotoList);
    }

    @Override
    public void deleteVideos() {
        mtools.removeFiles(mWaitingDeleteVideoList);
    }

    @Override
    public void setPhotoSelected(MediaBean bean) {
        // Toggle: a bean already pending (found by List.contains, so by MediaBean equality) is
        // unselected and removed, otherwise selected and added; tapping the same item twice leaves
        // the count unchanged.
        if (!mWaitingDeletePhotoList.contains(bean)) {
            bean.setSelect(true);
            mWaitingDeletePhotoList.add(bean);
        } else {
            bean.setSelect(false);
            mWaitingDeletePhotoList.remove(bean);
        }
        // notifies that the waiting-delete selection changed
        mHandler.sendEmptyMessage(2083);
    }

    @Override
    public void setVideoSelected(MediaBean bean) {
        if (!mWaitingDeleteVideoList.contains(bean)) {
            bean.setSelect(true);
            mWaitingDeleteVideoList.add(bean);
        } else {
            bean.setSelect(false);
            mWaitingDeleteVideoList.remove(bean);
        }
        // notifies that the waiting-delete selection changed
        mHandler.sendEmptyMessage(2083);
    }

    @Override
    public int getWaitingDeletePhotoCount() {
        return mWaitingDeletePhotoList.size();
    }

    @Override
    public int getWaitingDeleteVideoCount() {
        return mWaitingDeleteVideoList.size();
    }

    @Override
    public void onPhotoFinish(List<MediaBean> photos) {
        // Replaces rather than appends, so a repeated scan does not duplicate entries.
        mPhotosList.clear();
        mPhotosList.addAll(photos);
        mHandler.sendEmptyMessage(IPhotoModel.MSG_FIND_ALL_PHOTOS);
    }

    @Override
    public void onVideoFinish(List<MediaBean> videos) {
        mVideosList.clear();
        mVideosList.addAll(videos);
        mHandler.sendEmptyMessage(IPhotoModel.MSG_FIND_ALL_VIDEOS);
    }

    @Override
    public void onDeleteFinish() {
        mHandler.sendEmptyMessage(MSG_DELETE_ALL_FILES);
    }

    @Override
    public void removeWaitingDeleteAllPhoto() {
        // Drops the deleted beans from the shown list before the pending list is cleared, so the
        // view is given only files that remain.
        mPhotosList.removeAll(mWaitingDeletePhotoList);
        mWaitingDeletePhotoList.clear();
    }

    @Override
    public void removeWaitingDeleteAllVideo() {
        mVideosList.removeAll(mWaitingDeleteVideoList);
        mWaitingDeleteVideoList.clear();
    }

    @Override
    public void onDestroy() {
        mVideosList.clear();
        mVideosList = null;
        mPhotosList.clear();
        mPhotosList = null;
    }

    public List<MediaBean> getPhotos() {
        return mPhotosList;
    }

    @Override
    public void findAllPhotos(String devId) {
        mtools.findAllPhotos(devId);
    }

    @Override
    public void findAllVideos(String devId) {
        mtools.findAllVideo(devId);
    }

    @Override
    public List<MediaBean> getVideos() {
        return mVideosList;
    }

    @Override
    public void clearSelectPhotos() {
        // Returns early once onDestroy has set the shown list to null.
        if(mWaitingDeletePhotoList==null||mPhotosList==null) return;
        mWaitingDeletePhotoList.clear();
        // Resets every bean's flag, not just pending ones, so the view redraws with nothing
        // selected.
        for(int i=0;i<mPhotosList.size();i++){
            mPhotosList.get(i).setSelect(false);
        }
    }

    @Override
    public void clearSelectVideos() {
        if(mWaitingDeleteVideoList==null||mVideosList==null)return;
        mWaitingDeleteVideoList.clear();
        for(int i=0;i<mVideosList.size();i++){
            mVideosList.get(i).setSelect(false);
        }
    }
}
