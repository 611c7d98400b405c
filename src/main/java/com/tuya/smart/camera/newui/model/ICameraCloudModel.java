/*
 * Declares what the cloud playback page asks of its model: the days that have cloud storage, the
 * current day with its time ranges and timeline pieces, and the controls to play, pause, resume,
 * stop, record, snapshot and mute cloud video. Like the panel model, it extends IPanelModel.
 */
package com.tuya.smart.camera.newui.model;

import com.tuya.smart.camera.bean.CloudDayBean;
import com.tuya.smart.camera.bean.TimeRangeBean;
import com.tuya.smart.camera.camerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.factory.base.model.IPanelModel;
import com.tuya.smart.cmera.uiview.bean.TimePieceBean;

import java.util.List;

/** Cloud playback of a camera: its days, a day's events and timeline, and the playback controls. */
public interface ICameraCloudModel extends IPanelModel {
    List<TimePieceBean> getTimePieceList();

    List<TimeRangeBean> getTimeRangeList();

    CloudDayBean getCurrentCloudBean();

    void setCurrentCloudBean(CloudDayBean dayBean);

    void getTimeRange(CloudDayBean day);

    void getTimeLineInfo(String startTime, String endTime);

    void getPrefixsInfo(String str);

    List<CloudDayBean> getCloudStorageDays();

    TimePieceBean getWaitingTimePiece();

    void generateMonitor(Object displayView);

    void playCloudDataWithStartTime(int time, int number, boolean ischange);

    void resumePlayCloudVideo();

    /**
     * The flag separates a pause the user asked for from other pauses, and isClickPause reads it
     * back.
     */
    void pausePlayCloudVideo(boolean clickPause);

    void stopPlayCloudVideo();

    void startCloudRecordLocalMP4();

    void stopCloudRecordLocalMP4();

    int getPlayState();

    boolean isRecording();

    boolean isClickPause();

    void snapshot();

    void setMuteValue(ICameraP2P.PLAYMODE playmode);

    void getMuteValue();
}
