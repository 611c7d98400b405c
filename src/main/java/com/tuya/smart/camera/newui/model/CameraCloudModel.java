/*
 * Plays a device's cloud-stored video. Construction registers a cloud device with the camera; if
 * the cache manager already holds both the encryption key and the authority JSON it posts 2088 at
 * once, otherwise it queries the media count. Time ranges and time-line pieces are fetched through
 * CameraBusiness on io threads into static lists; the first piece becomes the waiting piece that
 * playCloudDataWithStartTime plays, using the cached key and authority. Playback, pause, resume,
 * mute, record and snapshot results arrive as callbacks or camera events, update playState and
 * flags, and go to the SafeHandler as numbered messages.
 */
package com.tuya.smart.camera.newui.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.bean.CloudDayBean;
import com.tuya.smart.camera.bean.TimeRangeBean;
import com.tuya.smart.camera.business.CameraBusiness;
import com.tuya.smart.camera.cache.CameraCloudCacheManager;
import com.tuya.smart.camera.camerasdk.event.model.CameraNotifyModel;
import com.tuya.smart.camera.camerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationCallBack;
import com.tuya.smart.camera.model.BaseCameraModel;
import com.tuya.smart.camera.utils.Constants;
import com.tuya.smart.camera.widget.CalendarUtils;
import com.tuya.smart.cmera.uiview.bean.TimePieceBean;
import com.tuyasmart.stencil.utils.MessageUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class CameraCloudModel extends BaseCameraModel implements CameraCloudCacheManager.ICloudCacheManagerCallback, ICameraCloudModel {
    /**
     * cloud video setting
     */
    private static List<TimePieceBean> mTimePieceList = new ArrayList<TimePieceBean>();
    /**
     * These lists are static, so every instance of this model shares them; each fetch assigns a
     * new list object rather than refilling the old one.
     */
    private static List<TimeRangeBean> mTimeRangeList = new ArrayList<TimeRangeBean>();
    /**
     * Prefixes of the latest time-line pieces, in piece order. They are rebuilt on each time-line
     * fetch and sent as JSON in media-prefix requests.
     */
    private static List<Integer> mPrefixs = new ArrayList<Integer>();

    /**
     * Sent with offset 0 as the paging pair of the time-range request.
     */
    private static final int LIMIT = -1;

    private static final String TAG = "CameraCloudModel";
    /**
     * rest api
     */
    private CameraBusiness mCameraBusiness;
    /**
     * data
     */
    private int offset = 0;
    /**
     * Starts at 1 and is refreshed by getMuteValue and by successful MUTE_SET events. setMuteValue
     * requests the opposite of this value.
     */
    private int muteValue = 1;

    /**
     * Values set in this class: 0 at start and after onDestroy; -1 when play fails or no waiting
     * piece exists; 2 on cloud config data; 3 on play success or resume; 4 on pause; 5 on success
     * of the second play callback.
     */
    private int playState = 0;
    private CameraCloudCacheManager mCloudCacheManager;


    private CloudDayBean mCurrentDayBean;
    private boolean isRecording;
    private boolean mClickPause;//点击暂停

    /**
     * First piece of the latest time line. While it is null, playCloudDataWithStartTime fails at
     * once with 2076.
     */
    private TimePieceBean mWaitingTimePiece;
    /**
     * Set by pausePlayCloudVideo. A PAUSE event sets mClickPause only while this is true.
     */
    private boolean mIsClick;


    public CameraCloudModel(Context context, String id, SafeHandler handler) {
        super(context, id, handler);
        // The cache manager is obtained per device id, so the key and authority outlive this model
        // instance.
        mCloudCacheManager = CameraCloudCacheManager.getInstance(id);
        initBusiness();
        checkCameraCloudInit();

    }

    private void checkCameraCloudInit() {
        if (null == mTuyaSmartCamera) {
            return;
        }
        // The cloud device is registered before the cache check, using the local key from
        // mDeviceBean.
        mTuyaSmartCamera.createDevice("tuya_cloud", null, 2, mDeviceBean.getLocalKey());

        // Both values must be cached to skip the query. If either is null, queryCloudMediaCount
        // runs with the default time zone id and this model as its callback.
        if (mCloudCacheManager.getEncryptKey() == null || mCloudCacheManager.getAuthorityJson() == null) {
            mCloudCacheManager.queryCloudMediaCount(getDevId(), TimeZone.getDefault().getID(), this);
        } else {
            mHandler.sendEmptyMessage(2088);
        }
    }

    private void initBusiness() {
        mCameraBusiness = new CameraBusiness();
    }

    @Override
    public void getAuthorityGet(String authorityJson) {


    }

    @Override
    public void getCloudSecret(String data) {


    }


    @Override
    public void getCloudServiced(String data) {

    }

    @Override
    public void getCloudDayList(List<CloudDayBean> cloudEventList) {
        // The passed list is not read here; the handler only gets 2072, and getCloudStorageDays
        // reads the days from the cache manager.
        mHandler.sendEmptyMessage(2072);


    }

    @Override
    public void getTimeRange(List<TimeRangeBean> timeRangeList) {


    }

    @Override
    public void onSuccess(int code) {

    }

    @Override
    public void onError(int code) {
        // Any cache-manager error posts an empty message 0, whatever the code.
        mHandler.sendEmptyMessage(0);
    }

    @Override
    public List<TimePieceBean> getTimePieceList() {
        return mTimePieceList;
    }

    @Override
    public List<TimeRangeBean> getTimeRangeList() {
        return mTimeRangeList;
    }

    @Override
    public CloudDayBean getCurrentCloudBean() {
        return mCurrentDayBean;
    }

    @Override
    public void setCurrentCloudBean(CloudDayBean dayBean) {
        mCurrentDayBean = dayBean;
    }


    @Override
    public void getTimeRange(CloudDayBean day) {
        // isFont comes from the base model. When it is false the request is skipped and no message
        // is posted at all.
        if (!isFont) {
            return;
        }
        // Day bounds are sent as strings of the bean's start and end times. Both consumers run off
        // the main thread and reach the UI only through mHandler.
        mCameraBusiness.getTimeRange(mDeviceBean.getDevId(), String.valueOf(day.getCurrentStartDayTime()), String.valueOf(day.getCurrentDayEndTime()),offset,LIMIT )
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<JSONObject>() {

                    @Override
                    public void accept(JSONObject jsonObject) {

                        L.d(TAG, "o  getTimeRange +++++ " + jsonObject);
                        // When the total count is 0 the list is left empty, and the success message
                        // is sent either way.
                        mTimeRangeList.clear();
                        if (jsonObject.getInteger("totalCount") > 0) {
                            // The old list was cleared before this reassignment, so a list
                            // returned earlier by getTimeRangeList is now empty rather than
                            // updated.
                            mTimeRangeList = JSONArray.parseArray(jsonObject.getJSONArray("datas").toJSONString(), TimeRangeBean.class);
                        }
                        mHandler.sendEmptyMessage(2073);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // The failure variant of 2073 is built with 1.
                        mHandler.sendMessage(MessageUtil.getMessage(2073, 1));
                    }
                });
    }

    @Override
    public void getTimeLineInfo(String startTime, String endTime) {
        if (!isFont) {
            return;
        }
        mCameraBusiness.getCloudTimeLine(mDeviceBean.getDevId(), startTime, endTime)
                .observeOn(Schedulers.io())
                .concatMap(new Function() {
                    @Override
                    public Object apply(Object o) {
                        mTimePieceList.clear();
                        // As with the range list, the old piece list is cleared first and then
                        // replaced by a freshly parsed one.
                        mTimePieceList = JSONArray.parseArray(((JSONArray) o).toJSONString(), TimePieceBean.class);

                        L.d(TAG, "o  getTimeLineInfo +++++ " + o);

                        // With pieces present, the prefixes are rebuilt in order and the first
                        // piece becomes the waiting piece. That piece is reported with 2074 before
                        // the prefix request starts.
                        if (mTimePieceList != null && mTimePieceList.size() > 0) {
                            mPrefixs.clear();
                            for (int i = 0; i < mTimePieceList.size(); i++) {
                                mPrefixs.add(mTimePieceList.get(i).getPrefix());
                            }
                            mWaitingTimePiece = mTimePieceList.get(0);
                            resultSuccess(2074, mTimePieceList.get(0));
                            return mCameraBusiness.getMediaPrefixs(mDeviceBean.getDevId(), JSON.toJSONString(mPrefixs));
                        }
                        // An empty or absent time line returns null, which RxJava rejects inside
                        // concatMap, so the chain ends in the error consumer and posts the 2074
                        // failure.
                        return null;
                    }
                }).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) {
                L.d(TAG, "o  configCloudDataTags +++++ " + s);
                configCloudDataTags(s);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                mHandler.sendMessage(MessageUtil.getMessage(2074, 1));
            }
        });
    }

    @Override
    public void getPrefixsInfo(String str) {
        if (!isFont) {
            return;
        }
        // str is not used; the request sends the prefixes saved by the last getTimeLineInfo.
        mCameraBusiness.getMediaPrefixs(mDeviceBean.getDevId(), JSON.toJSONString(mPrefixs))
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<JSONObject>() {
                    @Override
                    public void accept(JSONObject jsonObject) {
                    }
                },new Consumer<Throwable>(){
                    @Override
                    public void accept(Throwable throwable){
                    }
                });
    }

    @Override
    public List<CloudDayBean> getCloudStorageDays() {
        return mCloudCacheManager.getDayBeanList();
    }

    @Override
    public TimePieceBean getWaitingTimePiece() {
        return mWaitingTimePiece;
    }


    @Override
    public void generateMonitor(Object displayView) {
        if (null == mTuyaSmartCamera) {
            return;
        }
        mTuyaSmartCamera.generateCameraView(displayView);
    }

    private void configCloudDataTags(String tags) {
        if (null == mTuyaSmartCamera) {
            return;
        }
        mTuyaSmartCamera.configCloudDataTags(tags);
    }

    @Override
    public void playCloudDataWithStartTime(int time, int number, final boolean ischange) {
        if (!isFont) {
            return;
        }

        if (mWaitingTimePiece == null) {
            playState = -1;
            mHandler.sendMessage(MessageUtil.getMessage(2076, 1));
            return;
        }
        // When both time and number are -1, playback starts at the waiting piece's start;
        // otherwise time is used as given and number is not read. Example: time -1, number -1,
        // piece start 1000 gives 1000; time 1600, number 5 gives 1600.
        final int startTime = time == -1 && number == -1 ? mWaitingTimePiece.getStartTime() : time;

        // Start seconds are scaled to milliseconds for CalendarUtils and the result is scaled
        // back, then 1 is taken off. If getTodayEnd returned 86400000, endTime would be 86399.
        final int endTime = (int) (CalendarUtils.getTodayEnd(startTime * 1000L) / 1000) - 1;
        //设置结束时间为当天的结束时间

        if (mTuyaSmartCamera == null) {
            return;
        }
        // The play call runs on a new thread. Results come back only through the two callbacks,
        // which post to mHandler from whatever thread calls them.
        Observable.create(new ObservableOnSubscribe<Object>() {

            @Override
            public void subscribe(final ObservableEmitter<Object> emitter) {

                mTuyaSmartCamera.playCloudDataWithStartTime(startTime, endTime
                        , ischange, mCloudCacheManager.getAuthorityJson(), mCloudCacheManager.getEncryptKey(), new OperationCallBack() {
                            @Override
                            public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                                playState = 3;
                                mHandler.sendMessage(MessageUtil.getMessage(2076, 0));
                            }

                            @Override
                            public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                                playState = -1;
                                mHandler.sendMessage(MessageUtil.getMessage(2076, 1));
                            }
                        }, new OperationCallBack() {
                            @Override
                            public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                                playState = 5;
                                mHandler.sendMessage(MessageUtil.getMessage(2079, 0));
                            }

                            @Override
                            public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                                mHandler.sendMessage(MessageUtil.getMessage(2079, 1));
                            }
                        });
            }
        }).subscribeOn(Schedulers.newThread()).subscribe();

    }

    /* 开始播放视频*/
    @Override
    public void resumePlayCloudVideo() {
        if (null == mTuyaSmartCamera) {
            return;
        }

        // The call runs on a new thread with no result handling here; playState changes only when
        // a RESUME event arrives.
        Observable.create(new ObservableOnSubscribe<Object>() {

            @Override
            public void subscribe(ObservableEmitter<Object> emitter) {

                mTuyaSmartCamera.resumePlayCloudVideo();
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(Schedulers.newThread()).subscribe();
    }


    @Override
    public void pausePlayCloudVideo(boolean clickPause) {
        // The flag is stored before the null check, so it is set even when there is no camera.
        this.mIsClick = clickPause;
        if (null == mTuyaSmartCamera) {
            return;
        }

        // The call runs on a new thread. playState and mClickPause change only when a PAUSE event
        // arrives with status 1.
        Observable.create(new ObservableOnSubscribe<Object>() {

            @Override
            public void subscribe(ObservableEmitter<Object> emitter) {

                mTuyaSmartCamera.pausePlayCloudVideo();
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(Schedulers.newThread()).subscribe();
    }


    @Override
    public void stopPlayCloudVideo() {
        if (null == mTuyaSmartCamera) {
            return;
        }

        // The stop call runs on a new thread, and playState is not changed here.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) {

                mTuyaSmartCamera.stopPlayCloudVideo();
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(Schedulers.newThread()).subscribe();
    }

    @Override
    public void startCloudRecordLocalMP4() {

        if (null == mTuyaSmartCamera) {
            return;
        }
        // The file name is the current time in milliseconds as text, under the device's record
        // path from Constants. isRecording changes only in recordEventDeal.
        mTuyaSmartCamera.startCloudRecordLocalMP4(Constants.recordPath(getDevId()),
                String.valueOf(System.currentTimeMillis()), mContext);
    }

    @Override
    public void stopCloudRecordLocalMP4() {
        if (null == mTuyaSmartCamera) {
            return;
        }
        mTuyaSmartCamera.stopRecordLocalMp4();
    }

    @Override
    public int getPlayState() {
        return playState;
    }

    @Override
    public boolean isRecording() {
        return isRecording;
    }

    @Override
    public boolean isClickPause() {
        return mClickPause;
    }

    @Override
    public void snapshot() {
        if (null == mTuyaSmartCamera) {
            return;
        }

        mTuyaSmartCamera.snapshot(Constants.recordSnapshotPath(getDevId()), mContext, ICameraP2P.PLAYMODE.VIDEO);
    }

    @Override
    public void setMuteValue(ICameraP2P.PLAYMODE playmode) {
        if (null == mTuyaSmartCamera) {
            return;
        }

        // 1 sends 0 and any other value sends 1. muteValue itself changes only when a MUTE_SET
        // event confirms the change.
        int temValue = muteValue == 1 ? 0 : 1;
        mTuyaSmartCamera.setMute(playmode, temValue);
    }

    @Override
    public void getMuteValue() {
        if (null == mTuyaSmartCamera) {
            return;
        }

        // The value read from the camera is cached and posted with 2024, so a later setMuteValue
        // toggles from it.
        muteValue = mTuyaSmartCamera.getMute(ICameraP2P.PLAYMODE.VIDEO);
        mHandler.sendMessage(MessageUtil.getMessage(2024, 0, muteValue));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // playState is reset so that getPlayState reports 0 after teardown.
        playState = 0;

        if (mCameraBusiness != null) {
            mCameraBusiness.onDestroy();
        }
    }

    @Override
    public void onEventMainThread(CameraNotifyModel event) {
        super.onEventMainThread(event);
        if (event.getAction() == CameraNotifyModel.ACTION.CLOUD_VIDEO) {
            if (event.getSubAction() == CameraNotifyModel.SUB_ACTION.CLOUD_CONFIG_DATA) {
                // Only status 1 counts; any other status posts nothing and leaves playState
                // unchanged.
                if (event.getStatus() == 1) {
                    playState = 2;
                    mHandler.sendMessage(MessageUtil.getMessage(2075, 0));
                }
            } else if (event.getSubAction() == CameraNotifyModel.SUB_ACTION.VIDEO_INFO) {
                mHandler.sendMessage(MessageUtil.getMessage(2080, 0, event.getObj()));
            } else if (CameraNotifyModel.SUB_ACTION.PAUSE == event.getSubAction()) {
                if (event.getStatus() == 1) {
                    // mClickPause becomes true only for a pause requested with clickPause true.
                    // Pauses not requested that way still set state 4.
                    if (mIsClick) {
                        mClickPause = true;
                    }
                    playState = 4;
                    mHandler.sendMessage(MessageUtil.getMessage(2077, 0, event.getObj()));
                }

            } else if (CameraNotifyModel.SUB_ACTION.RESUME == event.getSubAction()) {
                // mClickPause is cleared on any RESUME event, even one whose status is not 1.
                mClickPause = false;

                if (event.getStatus() == 1) {
                    playState = 3;
                    mHandler.sendMessage(MessageUtil.getMessage(2078, 0, event.getObj()));
                }
            }


        } else if (event.getAction() == CameraNotifyModel.ACTION.MUTE_SET) {
            if (event.getStatus() == 1) {
                // On success obj holds the new mute value as an Integer, which is unboxed here.
                muteValue = (int) event.getObj();
                mHandler.sendMessage(MessageUtil.getMessage(2024, 0, muteValue));
            } else {
                mHandler.sendMessage(MessageUtil.getMessage(2024, 1));
            }
        } else if (event.getAction() == CameraNotifyModel.ACTION.RECORD) {
            recordEventDeal(event);
        } else if (event.getAction() == CameraNotifyModel.ACTION.SNAP) {
            snapShootEventDeal(event);
        }
    }

    private void snapShootEventDeal(CameraNotifyModel event) {
        if (event.getStatus() == 1) {
            mHandler.sendMessage(MessageUtil.getMessage(2017, 0, event.getObj()));
        } else {
            mHandler.sendMessage(MessageUtil.getMessage(2017, 1));
        }
    }

    private void recordEventDeal(CameraNotifyModel event) {
        // Only statuses 1 and 2 are handled, and only for START and STOP; other combinations
        // change nothing. Every handled case except a successful START clears isRecording.
        switch (event.getSubAction()) {
            case START:
                switch (event.getStatus()) {
                    case 1:
                        isRecording = true;
                        mHandler.sendEmptyMessage(2019);
                        break;
                    case 2:
                        isRecording = false;
                        mHandler.sendEmptyMessage(2018);
                        break;
                }
                break;
            case STOP:
                switch (event.getStatus()) {
                    case 1:
                        isRecording = false;
                        mHandler.sendMessage(MessageUtil.getMessage(2020, 0, event.getObj()));
                        break;
                    case 2:
                        isRecording = false;
                        mHandler.sendMessage(MessageUtil.getMessage(2020, 1));
                        break;
                }
                break;
        }
    }
}
