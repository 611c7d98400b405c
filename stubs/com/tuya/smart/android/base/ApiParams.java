/* Stand-in for the vendor SDK's API request parameters: API name, version, session flag and post data. */
package com.tuya.smart.android.base;

import com.alibaba.fastjson.JSONObject;

public class ApiParams {
    private final String apiName;
    private final String apiVersion;
    private boolean sessionRequire = true;
    private final JSONObject postData = new JSONObject();
    private long gid;

    public ApiParams(String apiName, String apiVersion) {
        this.apiName = apiName;
        this.apiVersion = apiVersion;
    }

    public String getApiName() {
        return apiName;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public void setSessionRequire(boolean sessionRequire) {
        this.sessionRequire = sessionRequire;
    }

    public boolean isSessionRequire() {
        return sessionRequire;
    }

    public void putPostData(String key, Object value) {
        postData.put(key, value);
    }

    public String getPostDataJson() {
        return postData.toJSONString();
    }

    /** Answers from a cache are not used by this network layer; the flag is kept for its callers. */
    public void setThrowCache(boolean throwCache) {
    }

    /** The home the call is made in (0: none). */
    public void setGid(long gid) {
        this.gid = gid;
    }

    public long getGid() {
        return gid;
    }
}
