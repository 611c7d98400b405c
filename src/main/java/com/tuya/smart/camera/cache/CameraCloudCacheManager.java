/*
 * Keeps, per camera, the cloud-storage answers that playback needs. getInstance hands out one
 * manager per devId from a static map, so every caller for the same camera shares it.
 * queryCloudMediaCount asks the cloud for the day list, stores the encryption key, the authority
 * JSON and the days, and passes each to the callback in that order. A failed call reports -1
 * through onError and leaves the earlier values in place. The getters return what the last
 * successful query stored, or null and an empty list before one.
 */
package com.tuya.smart.camera.cache;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.camera.bean.CloudDayBean;
import com.tuya.smart.camera.bean.TimeRangeBean;
import com.tuya.smart.camera.business.CameraBusiness;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.functions.Consumer;

/**
 * Keeps what cloud playback needs from the cloud: the days with video, the video's encryption key and the
 * playback authority (JSON). A camera without cloud storage answers an error.
 */
public class CameraCloudCacheManager {
    /**
     * Managers live as long as the process; nothing here removes an entry.
     */
    private static final Map<String, CameraCloudCacheManager> INSTANCES = new HashMap<>();

    private final CameraBusiness mBusiness = new CameraBusiness();
    private String mEncryptKey;
    private String mAuthorityJson;
    /**
     * Starts empty, so getDayBeanList returns a list rather than null before the first query.
     */
    private List<CloudDayBean> mDayBeanList = new ArrayList<>();

    /** The cache of the camera devId. */
    public static CameraCloudCacheManager getInstance(String devId) {
        // computeIfAbsent creates the manager on the first call for a devId and returns that same
        // one afterwards.
        return INSTANCES.computeIfAbsent(devId, id -> new CameraCloudCacheManager());
    }

    public String getEncryptKey() {
        return mEncryptKey;
    }

    public String getAuthorityJson() {
        return mAuthorityJson;
    }

    public List<CloudDayBean> getDayBeanList() {
        return mDayBeanList;
    }

    public void queryCloudMediaCount(String devId, String timeZone, final ICloudCacheManagerCallback callback) {
        mBusiness.getCloudDays(devId, timeZone).subscribe(new Consumer<JSONObject>() {
            @Override
            public void accept(JSONObject answer) {
                // Each value is stored before its callback runs, so a callback that reads the
                // getters already sees the new value.
                mEncryptKey = answer.getString("encryptKey");
                callback.getCloudSecret(mEncryptKey);
                mAuthorityJson = answer.getString("authority");
                callback.getAuthorityGet(mAuthorityJson);
                // The old list is replaced by the new one, not merged with it.
                mDayBeanList = answer.getJSONArray("days").toJavaList(CloudDayBean.class);
                callback.getCloudDayList(mDayBeanList);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // The cause of the failure is dropped; every failure reports code -1.
                callback.onError(-1);
            }
        });
    }

    /**
     * This class calls only getCloudSecret, getAuthorityGet, getCloudDayList and onError.
     */
    public interface ICloudCacheManagerCallback {
        void getAuthorityGet(String authorityJson);

        void getCloudSecret(String data);

        void getCloudServiced(String data);

        void getCloudDayList(List<CloudDayBean> cloudEventList);

        void getTimeRange(List<TimeRangeBean> timeRangeList);

        void onSuccess(int code);

        void onError(int code);
    }
}
