/*
 * Makes two cloud API calls that each need a logged-in session and pass their result to the
 * caller's listener asynchronously. One asks for a local id inside a given mesh. The other fetches
 * gateway info for a list of product ids.
 */
package unnamed;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.tuyaconfig.base.bean.GwInfoBean;

import java.util.List;
import java.util.Map;

public class BleMeshBusiness extends Business {

    public void requestMeshLocalId(String meshId, ResultListener<String> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.ble.mesh.local.id.alloc", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("meshId", meshId);
        asyncRequest(apiParams, String.class, listener);
    }

    public void queryProductMap(List<String> productIds, ResultListener<Map<String, GwInfoBean>> listener) {
        ApiParams apiParams = new ApiParams("s.m.product.map.get", "2.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("ids", productIds);
        // The response is read as a map with GwInfoBean values, which matches the listener's type.
        asyncHashMap(apiParams, GwInfoBean.class, listener);
    }
}
