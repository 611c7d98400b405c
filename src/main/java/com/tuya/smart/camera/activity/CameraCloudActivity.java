/*
 * Shows a camera's cloud recordings and plays them. CameraCloudModel does the work and reports
 * back through mHandler, and handleMessage turns those messages into state text, the day row and
 * the two range lists. Loading the days reaches showDays, which draws one entry per day and opens
 * the last one. showDay then asks the model for that day's ranges and time line, and a tap on a
 * range calls play. The model follows the activity's resume, pause and destroy.
 */
package com.tuya.smart.camera.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.R;
import com.tuya.smart.camera.bean.CloudDayBean;
import com.tuya.smart.camera.bean.TimeRangeBean;
import com.tuya.smart.camera.newui.adapter.CameraMotionAdapter;
import com.tuya.smart.camera.newui.adapter.TimeRangeListAdapter;
import com.tuya.smart.camera.newui.model.CameraCloudModel;
import com.tuya.smart.camera.newui.model.ICameraCloudModel;
import com.tuya.smart.camera.utils.CameraConstant;
import com.tuya.smart.camera.widget.CalendarUtils;

/**
 * The cloud playback page of a camera (extra "extra_camera_uuid": its devId): the days with cloud video, the
 * chosen day's recordings (the newest day first), a tap plays a recording from its start, pause and resume.
 */
public class CameraCloudActivity extends Activity implements Handler.Callback {
    /**
     * Delivers the model's messages to handleMessage, since the activity is its Handler.Callback;
     * it is destroyed in onDestroy.
     */
    private final SafeHandler mHandler = new SafeHandler(this);
    private ICameraCloudModel mModel;
    private TextView mState;
    private Button mPause;
    private RecyclerView mRangeList;
    private CameraMotionAdapter mShortcutAdapter;
    private TimeRangeListAdapter mRangeAdapter;
    /**
     * The last playing text, shown again when handleMessage gets 2078; it is null until the first
     * 2080 message.
     */
    private String mPlaying;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_cloud_activity);
        setTitle(R.string.ipc_cloud_title);
        CameraConstant.attachActivity(this);
        mState = (TextView) findViewById(R.id.camera_cloud_state);
        mPause = (Button) findViewById(R.id.camera_cloud_pause);
        mPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Play state 4 makes the button resume; every other state pauses.
                if (mModel.getPlayState() == 4) {
                    mModel.resumePlayCloudVideo();
                } else {
                    mModel.pausePlayCloudVideo(true);
                }
            }
        });
        mShortcutAdapter = new CameraMotionAdapter(this);
        mShortcutAdapter.setOnItemClickListener(new CameraMotionAdapter.OnItemClickListener() {
            @Override
            public void onClick(TimeRangeBean bean, int position) {
                // The "more" row (an empty bean) shows the rest in the full list.
                if (bean.getStartTime() == 0) {
                    // Both adapters get the same time-range list in handleMessage, so the
                    // shortcut's position is used unchanged in the full list.
                    mRangeList.scrollToPosition(position);
                } else {
                    play(bean);
                }
            }
        });
        RecyclerView shortcuts = (RecyclerView) findViewById(R.id.camera_cloud_shortcuts);
        shortcuts.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        shortcuts.setAdapter(mShortcutAdapter);
        mRangeAdapter = new TimeRangeListAdapter(this, new TimeRangeListAdapter.OnItemClickListener() {
            @Override
            public void onClick(TimeRangeBean bean) {
                mRangeAdapter.notifyDataSetChanged();
                play(bean);
            }
        });
        mRangeList = (RecyclerView) findViewById(R.id.camera_cloud_ranges);
        mRangeList.setLayoutManager(new LinearLayoutManager(this));
        mRangeList.setAdapter(mRangeAdapter);
        // Created last, after every view and adapter that handleMessage touches, because the model
        // is handed mHandler.
        mModel = new CameraCloudModel(this, getIntent().getStringExtra("extra_camera_uuid"), mHandler);
    }

    private void play(TimeRangeBean bean) {
        // Plays from the range's start to its end; the third argument is true when the model's
        // play state is above 2.
        mModel.playCloudDataWithStartTime(bean.getStartTime(), bean.getEndTime(), mModel.getPlayState() > 2);
    }

    private void showDays() {
        ViewGroup days = (ViewGroup) findViewById(R.id.camera_cloud_days);
        days.removeAllViews();
        for (final CloudDayBean day : mModel.getCloudStorageDays()) {
            TextView item = new TextView(this);
            item.setText(day.getUploadDay());
            item.setPadding(0, 0, 24, 0);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDay(day);
                }
            });
            days.addView(item);
        }
        // The last day in the model's list is opened at once, so its ranges load without a tap;
        // with no days nothing is opened and the old lists stay.
        if (days.getChildCount() > 0) {
            days.getChildAt(days.getChildCount() - 1).performClick();
        }
    }

    private void showDay(CloudDayBean day) {
        // The loading text stays until a handler message replaces it; the current day is set on
        // the model before the two requests for it.
        mState.setText(R.string.ipc_cloud_loading);
        mModel.setCurrentCloudBean(day);
        mModel.getTimeRange(day);
        mModel.getTimeLineInfo(String.valueOf(day.getCurrentStartDayTime()), String.valueOf(day.getCurrentDayEndTime()));
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Each code only updates the views; an arg1 of 1 selects the message text for 2073, 2074
        // and 2076, and any unlisted code is ignored.
        switch (msg.what) {
            case 0:
                mState.setText(R.string.ipc_cloud_no_service);
                break;
            case 2072:
            case 2088:
                showDays();
                break;
            case 2073:
                if (msg.arg1 == 1) {
                    mState.setText(R.string.ipc_cloud_failed);
                } else {
                    // A good reply fills both lists from the same model list, so their positions
                    // match.
                    mShortcutAdapter.updateData(mModel.getTimeRangeList());
                    mShortcutAdapter.notifyDataSetChanged();
                    mRangeAdapter.updateData(mModel.getTimeRangeList());
                    mRangeAdapter.notifyDataSetChanged();
                }
                break;
            case 2074:
                if (msg.arg1 == 1) {
                    mState.setText(R.string.ipc_cloud_no_video);
                }
                break;
            case 2075:
                mState.setText(R.string.ipc_cloud_ready);
                break;
            case 2076:
                if (msg.arg1 == 1) {
                    mState.setText(R.string.ipc_cloud_play_failed);
                }
                break;
            case 2080:
                // msg.obj must be an Integer; CalendarUtils formats it, and the resulting text is
                // kept in mPlaying.
                mPlaying = getString(R.string.ipc_cloud_playing, CalendarUtils.getHourMinuteSeconds((Integer) msg.obj));
                mState.setText(mPlaying);
                mPause.setText(R.string.ipc_cloud_pause);
                break;
            case 2077:
                mState.setText(R.string.ipc_cloud_paused);
                mPause.setText(R.string.ipc_cloud_resume);
                break;
            case 2078:
                mState.setText(mPlaying);
                mPause.setText(R.string.ipc_cloud_pause);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mModel.onResume();
    }

    @Override
    protected void onPause() {
        // The model is paused before the activity, the reverse of the order in onResume.
        mModel.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Playback is stopped and the model released before the handler it posts to is destroyed,
        // and the activity is detached from CameraConstant just as onCreate attached it.
        mModel.stopPlayCloudVideo();
        mModel.onDestroy();
        mHandler.destroy();
        CameraConstant.detachActivity(this);
        super.onDestroy();
    }
}
