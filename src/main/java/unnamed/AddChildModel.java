/*
 * Loads device categories for a capability through CategoryBusiness and keeps the parsed
 * DeviceTypeBean entries in one list that callers read with getDeviceTypes. loadDeviceTypes starts
 * the request. When it finishes, the listener fills the list and reports through the BaseModel
 * result methods: code 0 on success, or code 1 with the server's error code and message on
 * failure. getDeviceTypes returns the live list itself, so its contents change when a later load
 * completes. Read it after the success result. onDestroy passes teardown on to the request helper.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBean;
import com.tuya.smart.tuyaconfig.base.view.IAddChild;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AddChildModel extends BaseModel implements IAddChild.IAddChildDevModel {

    private List<DeviceTypeBean> deviceTypes = new ArrayList();
    private CategoryBusiness categoryBusiness;

    public AddChildModel(Context context, SafeHandler safeHandler) {
        super(context, safeHandler);
        deviceTypes.addAll(Collections.EMPTY_LIST);
        categoryBusiness = new CategoryBusiness();
    }

    @Override
    public void onDestroy() {
        categoryBusiness.onDestroy();
    }

    @Override
    public void loadDeviceTypes(int capability) {
        loadCategoriesByCapability(capability);
    }

    @Override
    public List<DeviceTypeBean> getDeviceTypes() {
        return deviceTypes;
    }

    private void loadCategoriesByCapability(int capability) {
        categoryBusiness.fetchCategoriesByCapability(capability, new Business.ResultListener<ArrayList<Map>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<Map> bizResult, String apiName) {
                // A failure leaves deviceTypes holding whatever the last successful load put
                // there.
                AddChildModel.this.resultError(1, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<Map> bizResult, String apiName) {
                // Each response map holds category lists as values; every value is parsed and
                // added to one flat list, which a new load starts again.
                deviceTypes.clear();
                for (int i = 0; i < bizResult.size(); i++) {
                    Iterator<Map.Entry<String, Object>> iter = bizResult.get(i).entrySet().iterator();
                    while (iter.hasNext()) {
                        try {
                            Map.Entry<String, Object> entry = iter.next();
                            JSONArray category = (JSONArray) entry.getValue();
                            // The array is turned back into a JSON string so JsonConverter can
                            // parse it as a list of DeviceTypeBean.
                            List typeList = new JsonConverter().fromJson(category.toString(), new TypeReference<List<DeviceTypeBean>>() {
                            }.getType());
                            deviceTypes.addAll(typeList);
                            continue;
                        } catch (JsonException e) {
                            // A value that fails to parse is logged and skipped, and the remaining
                            // entries and maps are still read.
                            e.printStackTrace();
                        }
                    }
                }

                // Success is reported with code 0 and no payload, even when some values failed to
                // parse or the response held no maps. Results are read through getDeviceTypes.
                AddChildModel.this.resultSuccess(0, null);
            }
        });

    }

}
