/*
 * Issues two cloud API calls that need a session, both through the inherited asyncRequest: a
 * product-name lookup by product id, and an upgrade-info query for a device. Each answer reaches
 * the caller's listener asynchronously as the requested type.
 */
package unnamed;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.bleconfig.bean.BLEUpgradeInfoBean;

public class ProductBusiness extends Business {
    public void getProductName(String productId, ResultListener<String> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.product.name.get", "1.0");
        // The request requires a logged-in session, and the API name and version strings above
        // select the endpoint.
        apiParams.setSessionRequire(true);
        apiParams.putPostData("productId", productId);
        asyncRequest(apiParams, String.class, listener);
    }

    public void getUpgradeInfo(String devId, String extraParam, String pk, Business.ResultListener<BLEUpgradeInfoBean> listener) {
        ApiParams apiParams = new ApiParams("s.m.upgrade.info", "2.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("extraParam", extraParam);
        apiParams.putPostData("productKey", pk);
        this.asyncRequest(apiParams, BLEUpgradeInfoBean.class, listener);
    }

}
