package com.tuya.smart.camera.business;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/** The cloud's cloud-storage calls of a camera, each an Observable of the call's answer. */
public class CameraBusiness extends Business {
    /** The days with cloud video in a time zone, with the video's key and the playback authority. */
    public Observable<JSONObject> getCloudDays(String devId, String timeZone) {
        // Every call here uses API version "1.0" and carries devId in the post data.
        ApiParams params = params("tuya.m.ipc.cloud.days", devId);
        params.putPostData("timeZone", timeZone);
        return call(params, JSONObject.class);
    }

    /** The events between two times (seconds): totalCount and datas. */
    public Observable<JSONObject> getTimeRange(String devId, String startTime, String endTime, int offset, int limit) {
        ApiParams params = params("tuya.m.ipc.cloud.time.range", devId);
        params.putPostData("startTime", startTime);
        params.putPostData("endTime", endTime);
        params.putPostData("offset", offset);
        params.putPostData("limit", limit);
        return call(params, JSONObject.class);
    }

    /** The video pieces between two times (seconds). */
    public Observable<JSONArray> getCloudTimeLine(String devId, String startTime, String endTime) {
        ApiParams params = params("tuya.m.ipc.cloud.timeline", devId);
        params.putPostData("startTime", startTime);
        params.putPostData("endTime", endTime);
        return call(params, JSONArray.class);
    }

    /** The media of the pieces with these prefixes (a JSON array), as the JSON text the camera takes. */
    public Observable getMediaPrefixs(String devId, String prefixs) {
        ApiParams params = params("tuya.m.ipc.cloud.media", devId);
        params.putPostData("prefixs", prefixs);
        return call(params, JSONArray.class).map(new io.reactivex.functions.Function<JSONArray, String>() {
            @Override
            public String apply(JSONArray media) {
                return media.toJSONString();
            }
        });
    }

    private static ApiParams params(String api, String devId) {
        ApiParams params = new ApiParams(api, "1.0");
        params.putPostData("devId", devId);
        return params;
    }

    private <T> Observable<T> call(final ApiParams params, final Class<T> clazz) {
        // Nothing is sent when the Observable is built. Each subscribe sends its own request.
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(final ObservableEmitter<T> emitter) {
                asyncRequest(params, clazz, new ResultListener<T>() {
                    @Override
                    public void onFailure(BusinessResponse response, T result, String apiName) {
                        // The failure's result is dropped. Only the server's error code goes on,
                        // as the exception message.
                        emitter.onError(new Exception(response.getErrorCode()));
                    }

                    @Override
                    public void onSuccess(BusinessResponse response, T result, String apiName) {
                        // Emits exactly one value and then completes.
                        emitter.onNext(result);
                        emitter.onComplete();
                    }
                });
            }
        });
    }
}
