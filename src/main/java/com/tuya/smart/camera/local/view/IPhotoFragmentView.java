package com.tuya.smart.camera.local.view;

import android.content.Intent;

import com.tuya.smart.camera.local.bean.MediaBean;

import java.util.List;

/** A tab of the local album, as its presenter drives it. */
public interface IPhotoFragmentView {
    void updateData(List<MediaBean> list);

    /**
     * The number of files currently marked for delete.
     */
    void updateDeleteFileCount(int delFileCount);

    /**
     * isSelect turns the delete selection on or off.
     */
    void changeSelectModel(boolean isSelect);

    void gotoActivity(Intent intent);
}
