package com.tuya.smart.camera.newui.view;

import com.tuya.smart.camera.bean.CameraMessageBean;

import java.util.List;

/** The page of a day's motion messages, as its presenter drives it. */
public interface IMoreMotionView {
    /**
     * resourceId is a string resource id, not text.
     */
    void setMenuTitle(int resourceId);

    void updateDayText(String day);

    void changeMotionRecyclewView(boolean isSelectToDelete);

    void updateMotionView(List<CameraMessageBean> list);

    void setSelectToDeleteMode();

    /**
     * size is the number of messages currently picked for deletion.
     */
    void updateDeleteMessageCount(int size);

    void showToast(int msgId, int type);
}
