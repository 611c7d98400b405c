/*
 * Stand-in for the vendor SDK's network layer: posts a call (API name, version, post data, and the
 * signed-in user's session id when the call needs one) over HTTP to the API URL setting, parses the
 * JSON answer with fastjson into the asked class and calls the listener on the main thread.
 */
package com.tuya.smart.android.network;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.android.network.business.BusinessResult;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.network.util.TimeStampManager;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Business {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled;

    public interface ResultListener<T> {
        void onFailure(BusinessResponse response, T result, String apiName);

        void onSuccess(BusinessResponse response, T result, String apiName);
    }

    private interface Parser<T> {
        T parse(String json);
    }

    protected <T> void asyncRequest(ApiParams params, final Class<T> clazz, ResultListener<T> listener) {
        async(params, new Parser<T>() {
            public T parse(String json) {
                return JSON.parseObject(json, clazz);
            }
        }, listener);
    }

    protected <T> void asyncArrayList(ApiParams params, final Class<T> clazz, ResultListener<ArrayList<T>> listener) {
        async(params, new Parser<ArrayList<T>>() {
            public ArrayList<T> parse(String json) {
                return json == null ? null : new ArrayList<T>(JSON.parseArray(json, clazz));
            }
        }, listener);
    }

    protected <T> void asyncHashMap(ApiParams params, final Class<T> clazz, ResultListener<Map<String, T>> listener) {
        async(params, new Parser<Map<String, T>>() {
            public Map<String, T> parse(String json) {
                if (json == null) {
                    return null;
                }
                JSONObject object = JSON.parseObject(json);
                Map<String, T> map = new HashMap<String, T>();
                for (String key : object.keySet()) {
                    map.put(key, object.getObject(key, clazz));
                }
                return map;
            }
        }, listener);
    }

    public <T> BusinessResult<T> syncRequest(ApiParams params, Class<T> clazz) {
        BusinessResponse response = post(params, sid(params));
        T result = response.isSuccess() ? JSON.parseObject(response.getResult(), clazz) : null;
        return new BusinessResult<T>(result);
    }

    private <T> void async(final ApiParams params, final Parser<T> parser, final ResultListener<T> listener) {
        // An answer of a server that the API URL setting no longer names is dropped.
        final String server = String.valueOf(TuyaSmartNetWork.getApiUrl());
        // The session is read on the caller's thread: a log-out that follows the call can't race the worker.
        final String sid = sid(params);
        TuyaExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final BusinessResponse response = post(params, sid);
                T parsed = null;
                if (response.isSuccess()) {
                    parsed = parser.parse(response.getResult());
                }
                final T result = parsed;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (cancelled || listener == null || !server.equals(String.valueOf(TuyaSmartNetWork.getApiUrl()))) {
                            return;
                        }
                        if (response.isSuccess()) {
                            listener.onSuccess(response, result, params.getApiName());
                        } else {
                            listener.onFailure(response, result, params.getApiName());
                        }
                    }
                });
            }
        });
    }

    private static String sid(ApiParams params) {
        User user = params.isSessionRequire() ? TuyaHomeSdk.getUserInstance().getUser() : null;
        return user == null ? null : user.getSid();
    }

    private BusinessResponse post(ApiParams params, String sid) {
        String url = TuyaSmartNetWork.getApiUrl();
        if (url == null) {
            return new BusinessResponse(false, "NETWORK_ERROR", "no API URL is set", null);
        }
        FormBody.Builder form = new FormBody.Builder()
                .add("a", params.getApiName())
                .add("v", params.getApiVersion())
                .add("postData", params.getPostDataJson())
                .add("appVersion", TuyaSmartNetWork.mAppVersion)
                .add("clientId", TuyaSmartNetWork.mAppId);
        if (params.getGid() != 0) {
            form.add("gid", String.valueOf(params.getGid()));
        }
        if (sid != null) {
            form.add("sid", sid);
        }
        Request request = new Request.Builder().url(url).post(form.build()).build();
        try (Response http = CLIENT.newCall(request).execute()) {
            JSONObject answer = JSON.parseObject(http.body().string());
            TimeStampManager.instance().setServerTime(answer.getLongValue("t"));
            return new BusinessResponse(answer.getBooleanValue("success"), answer.getString("errorCode"),
                    answer.getString("errorMsg"), answer.getString("result"));
        } catch (IOException | RuntimeException e) {
            return new BusinessResponse(false, "NETWORK_ERROR", String.valueOf(e.getMessage()), null);
        }
    }

    public void cancelAll() {
        cancelled = true;
    }

    public void onDestroy() {
        cancelAll();
    }
}
