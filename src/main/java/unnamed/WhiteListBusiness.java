package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

/** Asks the cloud for the H5 domain whitelist ({"domainWhiteList": "a.com|b.com"}). */
public class WhiteListBusiness extends Business {
    public void requestWhiteList(ResultListener<JSONObject> listener) {
        // The answer is parsed as a JSONObject and reaches the listener asynchronously. The API
        // name and version "1.0" must match the cloud's.
        asyncRequest(new ApiParams("tuya.m.h5.whitelist.get", "1.0"), JSONObject.class, listener);
    }
}
