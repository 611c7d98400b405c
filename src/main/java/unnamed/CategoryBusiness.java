/*
 * Builds the category, gateway and NB binding requests sent through the inherited Business async
 * helpers, each naming an API and version and requiring a session. Results come back to the
 * caller's ResultListener parsed into DeviceTypeBean lists, raw maps, a GwInfoBean map or a
 * DeviceBean. Every category-scheme call also sets throw-cache. The two 4.1 calls post their
 * filter only when one is given.
 */
package unnamed;

import android.text.TextUtils;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBean;
import com.tuya.smart.tuyaconfig.base.bean.GwInfoBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CategoryBusiness extends Business {

    public void fetchCategories(ResultListener<ArrayList<DeviceTypeBean>> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.category.scheme", "3.0");
        apiParams.setSessionRequire(true);
        apiParams.setThrowCache(true);
        asyncArrayList(apiParams, DeviceTypeBean.class, listener);
    }

    public void fetchGwInfoMap( List<String> ids, ResultListener<Map<String, GwInfoBean>> listener) {
        ApiParams apiParams = new ApiParams("s.m.product.map.get", "2.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("ids", ids);
        asyncHashMap(apiParams, GwInfoBean.class, listener);
    }

    public void fetchCategoriesByCapability(int capability, ResultListener<ArrayList<Map>> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.category.scheme", "4.1");
        apiParams.setSessionRequire(true);
        apiParams.setThrowCache(true);
        // A capability of 0 posts no capability field at all.
        if (capability != 0) {
            apiParams.putPostData("capability", capability);
        }
        // Map.class leaves each element as a raw map; AddChildModel unpacks the values itself.
        asyncArrayList(apiParams, Map.class, listener);
    }

    public void fetchCategoriesByParent(String parent, ResultListener<ArrayList<Map>> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.category.scheme", "4.1");
        apiParams.setSessionRequire(true);
        apiParams.setThrowCache(true);
        // A null or empty parent posts no parentPid field.
        if (!TextUtils.isEmpty(parent)) {
            apiParams.putPostData("parentPid", parent);
        }
        asyncArrayList(apiParams, Map.class, listener);
    }

    public void fetchRecordCategories( ResultListener<ArrayList<DeviceTypeBean>> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.category.scheme.record", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.setThrowCache(true);
        // 获取登录的uid
        String uid = TuyaHomeSdk.getUserInstance().getUser().getUid();
        apiParams.putPostData("uid", uid);
        asyncArrayList(apiParams, DeviceTypeBean.class, listener);
    }

    // 绑定NB设备
    public void bindNbDevice(String deviceId, long groupId, String timeZone, ResultListener<DeviceBean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.nb.device.user.bind", "1.0");
        apiParams.setSessionRequire(true);
        // The device id is posted under the key hid, while the group id goes on the params through
        // setGid rather than into the post data.
        apiParams.putPostData("hid", deviceId);
        apiParams.putPostData("timeZone", timeZone);
        apiParams.setGid(groupId);
        // The response is parsed as a single DeviceBean.
        asyncRequest(apiParams, DeviceBean.class, listener);
    }
}
