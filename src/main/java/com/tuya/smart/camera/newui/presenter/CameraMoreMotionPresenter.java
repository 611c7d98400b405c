/*
 * Lists one camera's motion messages for a single day, fetched from the cloud in pages of 20
 * through a private Business subclass and kept in one list that the view is redrawn from. The
 * first load clears the list. Later loads ask for the next page at an offset equal to the number
 * of messages held, and picking a day in the calendar starts over. A select mode flags messages
 * for deletion, and a successful delete removes them and leaves that mode. Outside select mode, a
 * tap opens the message's snapshot.
 */
package com.tuya.smart.camera.newui.presenter;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.DatePicker;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.R;
import com.tuya.smart.camera.bean.CameraMessageBean;
import com.tuya.smart.camera.newui.view.IMoreMotionView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.personal.base.activity.VideoActivity;
import com.tuya.smart.personal.base.bean.MediaType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A camera's motion messages of one day ("yyyy-MM-dd") from the cloud: the first page, more pages, another day
 * from the calendar, select and delete, and a message's snapshot in the media viewer.
 */
public class CameraMoreMotionPresenter extends BasePresenter {
    /**
     * Page size, sent as the limit of each list request.
     */
    private static final int PAGE = 20;

    private final Context mContext;
    private final IMoreMotionView mView;
    private final String mDevId;
    /**
     * The day in yyyy-MM-dd form; it comes from the intent's extra_camera_daytime extra and
     * changes only when a date is picked.
     */
    private String mDay;
    /**
     * Messages from all pages loaded so far. Its size is the next page's offset; for example,
     * after two full pages the third request asks for offset 40.
     */
    private final List<CameraMessageBean> mMessages = new ArrayList<>();
    /**
     * cameraMessageClick checks this flag to decide between opening a message and flagging it.
     */
    private boolean isSelectToDelete;
    private final MessageBusiness mBusiness = new MessageBusiness();

    public CameraMoreMotionPresenter(Context context, Intent intent, String devId, IMoreMotionView view) {
        super(context);
        mContext = context;
        mView = view;
        mDevId = devId;
        mDay = intent.getStringExtra("extra_camera_daytime");
    }

    public boolean checkCameraInit() {
        // The day must be present too, since each load sends it and showCalendar splits it.
        return mDevId != null && mDay != null && TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId) != null;
    }

    public void getCameraMotionList() {
        mView.updateDayText(mDay);
        // Clearing first makes the offset 0, so the request fetches the day's first page.
        mMessages.clear();
        load();
    }

    public void getMoreCameraMotionList() {
        load();
    }

    private void load() {
        mBusiness.list(mDevId, mDay, mMessages.size(), new Business.ResultListener<ArrayList<CameraMessageBean>>() {
            @Override
            public void onFailure(BusinessResponse response, ArrayList<CameraMessageBean> result, String apiName) {
                // On failure the list keeps what it had.
                mView.showToast(R.string.ty_no_net_info, 1);
            }

            @Override
            public void onSuccess(BusinessResponse response, ArrayList<CameraMessageBean> result, String apiName) {
                // Pages are appended, not replaced, so the view gets the whole list each time.
                mMessages.addAll(result);
                mView.updateMotionView(mMessages);
            }
        });
    }

    public void showCalendar() {
        // The day must have three dash-separated numeric parts, or parsing throws. The month is
        // passed as one less because DatePickerDialog counts months from 0.
        String[] dayParts = mDay.split("-");
        new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker picker, int year, int month, int day) {
                // 1 is added back to the month and both fields are zero-padded; for example, a
                // picked month 2 and day 5 become "-03-05".
                mDay = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
                getCameraMotionList();
            }
        }, Integer.parseInt(dayParts[0]), Integer.parseInt(dayParts[1]) - 1, Integer.parseInt(dayParts[2])).show();
    }

    public void cameraMessageClick(CameraMessageBean bean) {
        if (!isSelectToDelete) {
            onMediaClick(bean);
            return;
        }
        // Flips the flag, then counts the flagged messages anew rather than keeping a running
        // count.
        bean.setDelete(!bean.isDelete());
        mView.updateDeleteMessageCount(selected().size());
        mView.changeMotionRecyclewView(true);
    }

    public void onMediaClick(CameraMessageBean bean) {
        // The message's attachPics value goes to the media viewer unchanged, shown as a picture.
        mContext.startActivity(VideoActivity.getVideoActivity(bean.getAttachPics(), MediaType.PIC, mContext));
    }

    public void setSelectToDeleteMode() {
        // Leaving select mode clears every flag, so a later selection starts empty.
        isSelectToDelete = !isSelectToDelete;
        if (!isSelectToDelete) {
            for (CameraMessageBean bean : mMessages) {
                bean.setDelete(false);
            }
        }
        mView.setMenuTitle(isSelectToDelete ? R.string.cancel : R.string.ipc_motion_data_choose_action);
        // The count resets to 0 in both directions.
        mView.updateDeleteMessageCount(0);
        mView.changeMotionRecyclewView(isSelectToDelete);
    }

    private List<CameraMessageBean> selected() {
        List<CameraMessageBean> list = new ArrayList<>();
        for (CameraMessageBean bean : mMessages) {
            if (bean.isDelete()) {
                list.add(bean);
            }
        }
        return list;
    }

    public void deleteMessage() {
        // Taken once, so the same list supplies the ids and is removed on success.
        final List<CameraMessageBean> selected = selected();
        if (selected.isEmpty()) {
            return;
        }
        StringBuilder ids = new StringBuilder();
        for (CameraMessageBean bean : selected) {
            // Ids are joined with commas and no trailing comma; for example, ids 7, 9 and 12 give
            // "7,9,12".
            ids.append(ids.length() == 0 ? "" : ",").append(bean.getId());
        }
        mBusiness.remove(mDevId, ids.toString(), new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                mView.showToast(R.string.ty_no_net_info, 1);
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                // Removal waits for the server's success, so a failed delete leaves the messages
                // and their flags in place.
                mMessages.removeAll(selected);
                // Toggles select mode; after a delete made in select mode, this leaves the mode
                // and clears any flags still set.
                setSelectToDeleteMode();
                mView.updateMotionView(mMessages);
                mView.showToast(R.string.ipc_motion_data_deleted, 0);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Base cleanup runs first, then the business object's own.
        mBusiness.onDestroy();
    }

    /** The cloud's camera message calls. */
    private static class MessageBusiness extends Business {
        /**
         * offset and limit page through the day's messages, and the response is parsed into a list
         * of CameraMessageBean.
         */
        void list(String devId, String day, int offset, ResultListener<ArrayList<CameraMessageBean>> listener) {
            ApiParams params = new ApiParams("tuya.m.ipc.msg.list", "1.0");
            params.putPostData("devId", devId);
            params.putPostData("day", day);
            params.putPostData("offset", offset);
            params.putPostData("limit", PAGE);
            asyncArrayList(params, CameraMessageBean.class, listener);
        }

        void remove(String devId, String ids, ResultListener<Boolean> listener) {
            ApiParams params = new ApiParams("tuya.m.ipc.msg.remove", "1.0");
            params.putPostData("devId", devId);
            params.putPostData("ids", ids);
            asyncRequest(params, Boolean.class, listener);
        }
    }
}
