/*
 * Declares the album model contract: loading a device's photos and videos, toggling items into
 * pending-delete lists, deleting them, and the message codes a model posts when each asynchronous
 * step ends.
 */
package com.tuya.smart.camera.local.model;

import com.tuya.smart.camera.local.bean.MediaBean;

import java.util.List;

public interface IPhotoModel {
    /**
     * Codes posted as Message.what to the presenter's handler.
     */
    int MSG_FIND_ALL_PHOTOS=1;
    int MSG_FIND_ALL_VIDEOS=2;
    int MSG_DELETE_ALL_FILES=3;
    boolean isSelect();

    void setSelect(boolean isSelect);

    void deletePhotos();

    void deleteVideos();

    void setPhotoSelected(MediaBean bean);

    void setVideoSelected(MediaBean bean);

    int getWaitingDeletePhotoCount();

    int getWaitingDeleteVideoCount();

    List<MediaBean> getPhotos();

    void findAllPhotos(String devId);
    void findAllVideos(String devId);
    void removeWaitingDeleteAllPhoto();

    void removeWaitingDeleteAllVideo();

    List<MediaBean> getVideos();

    void clearSelectPhotos();

    void clearSelectVideos();
}
