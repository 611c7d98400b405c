package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

/** Asks the cloud for the signed-in user's web token ({"token": ...}) for H5 pages. */
public class TokenRequester extends Business {
    public void requestWebToken(ResultListener<JSONObject> listener) {
        ApiParams params = new ApiParams("tuya.m.h5.token.get", "1.0");
        // The token belongs to the signed-in user, so the call requires a session.
        params.setSessionRequire(true);
        asyncRequest(params, JSONObject.class, listener);
    }
}
