/*
 * Fills the completion screen after configuration. A room-list request reports back on the
 * handler, with message 5 for success and 6 for failure. Either way the view's room state is
 * updated first, and then the device list is rebuilt from the JSON that the launching intent
 * carries under "activedBeansJson". Devices are reduced to id, icon and name facades, one per
 * device id.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.alibaba.fastjson.TypeReference;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.base.bean.DevConfigFacadeBean;
import com.tuya.smart.tuyaconfig.base.view.IBindDeviceSuccessView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FreeScanCompletePresenter extends BindSuccessPresenterBase {
    public FreeScanCompletePresenter(Context context, IBindDeviceSuccessView deviceView) {
        super(context, deviceView);
    }

    /**
     * Both branches still build the device list, so devices are shown even when rooms fail to
     * load. Any other what value is ignored, but the message is still reported as handled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 5:
                Result result = (Result) msg.obj;
                view.updateRoomList((List) result.obj);
                buildDeviceList();
                break;
            case 6:
                Result errorResult = (Result) msg.obj;
                view.getRoomListFail(errorResult.error);
                buildDeviceList();
                break;
        }
        return true;
    }

    private void buildDeviceList() {
        // The context must be the Activity that was started with the device JSON extra; any other
        // Context makes this cast throw.
        Intent intent = ((Activity) context).getIntent();
        List<DeviceBean> activeBeans = new JsonConverter().fromJson(intent.getStringExtra("activedBeansJson")
                , new TypeReference<ArrayList<DeviceBean>>() {
                }.getType());
        // A missing or empty list leaves the view's device list as it was, with no update call.
        if (activeBeans != null && activeBeans.size() > 0) {
            List<DevConfigFacadeBean> facadeBeans = new ArrayList<>();

            // The map is keyed by device id so that duplicates are dropped while the list keeps
            // first-seen order. For example, ids A, B, A give two facades, A then B.
            Map<String, DevConfigFacadeBean> ezDeviceMap = new HashMap<>();
            if (activeBeans != null) {
                for (DeviceBean bean : activeBeans) {
                    if(!ezDeviceMap.containsKey(bean.getDevId())) {
                        DevConfigFacadeBean facadeBean = new DevConfigFacadeBean();
                        facadeBean.setDevId(bean.getDevId());
                        facadeBean.setIconUrl(bean.getIconUrl());
                        facadeBean.setName(bean.getName());
                        facadeBeans.add(facadeBean);
                        ezDeviceMap.put(bean.getDevId(), facadeBean);
                    }

                }
            }
            view.updateDevList(facadeBeans);
        }
    }
}
