/*
 * Runs one SDK gateway search at a time. Each gateway found starts a product lookup by its product
 * key. Whether the lookup succeeds or fails, a GwInfoBean with the gateway's id is appended to a
 * synchronized list and sent to the presenter as message 107. The end of the search is sent as
 * 103. Callers read a copy of the list through getGwInfoList; cancel stops the searcher, and
 * onDestroy also tears down the lookup business.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IGwSearchListener;
import com.tuya.smart.sdk.api.ITuyaGwSearcher;
import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.tuyaconfig.base.bean.GwInfoBean;
import com.tuya.smart.tuyaconfig.base.model.IDeviceTypeGWModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Searches the LAN for gateways that wait to be added. Each gateway found is looked up by its
 * product (name and icon, "s.m.product.map.get") and listed under its own id; 107 tells the
 * presenter that the list grew, 103 that the search is over.
 */
public class DeviceTypeGwModel extends BaseModel implements IDeviceTypeGWModel {
    /**
     * Synchronized so that adds from lookup callbacks and the copy made in getGwInfoList do not
     * interleave.
     */
    private final List<GwInfoBean> gwInfoList = Collections.synchronizedList(new ArrayList<GwInfoBean>());
    private final CategoryBusiness business = new CategoryBusiness();
    private ITuyaGwSearcher searcher;

    public DeviceTypeGwModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void startSearch() {
        // Stops any earlier searcher first; the list is not cleared, so gateways from an earlier
        // search stay listed.
        cancel();
        searcher = TuyaHomeSdk.getActivatorInstance().newGwSearcher(new IGwSearchListener() {
            @Override
            public void onDevFound(final HgwBean hgwBean) {
                business.fetchGwInfoMap(Collections.singletonList(hgwBean.getProductKey()),
                        new Business.ResultListener<Map<String, GwInfoBean>>() {
                            @Override
                            public void onFailure(BusinessResponse response, Map<String, GwInfoBean> result, String apiName) {
                                // A failed lookup still lists the gateway, by id only, with no
                                // name or icon.
                                addGateway(hgwBean, null);
                            }

                            @Override
                            public void onSuccess(BusinessResponse response, Map<String, GwInfoBean> result, String apiName) {
                                // A successful lookup that has no entry for this product key also
                                // lists the gateway by id only.
                                addGateway(hgwBean, result == null ? null : result.get(hgwBean.getProductKey()));
                            }
                        });
            }

            @Override
            public void onSearchFinish() {
                // Only reports 103; stopping the searcher is left to cancel or to the model's
                // onSearchFinish.
                resultSuccess(103, null);
            }
        });
        searcher.startSearch();
    }

    private void addGateway(HgwBean hgwBean, GwInfoBean product) {
        GwInfoBean gwInfoBean = new GwInfoBean();
        gwInfoBean.setId(hgwBean.getGwId());
        if (product != null) {
            gwInfoBean.setName(product.getName());
            gwInfoBean.setIcon(product.getIcon());
        }
        gwInfoList.add(gwInfoBean);
        resultSuccess(107, gwInfoBean);
    }

    @Override
    public void cancel() {
        if (searcher != null) {
            searcher.stopSearch();
            searcher = null;
        }
    }

    @Override
    public void onSearchFinish() {
        cancel();
    }

    @Override
    public List<GwInfoBean> getGwInfoList() {
        // A copy, so the caller can iterate it while the search adds more gateways.
        return new ArrayList<>(gwInfoList);
    }

    @Override
    public void onDestroy() {
        cancel();
        business.onDestroy();
    }
}
