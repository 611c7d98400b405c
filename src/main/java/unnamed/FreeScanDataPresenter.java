/*
 * Gives the parent's lists a way to be filled from outside. addDevices appends to deviceList, and
 * addScanConfigs appends to deviceConfigList, which the parent's lookup and status methods then
 * search.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.base.bean.DeviceScanConfigBean;
import com.tuya.smart.tuyaconfig.base.view.IFreeScanConfigView;

import java.util.List;

public class FreeScanDataPresenter extends FreeScanConfigPresenter {

    public FreeScanDataPresenter(Context context, IFreeScanConfigView view) {
        super(context, view);
    }

    public void addDevices(List<DeviceBean> devices) {
        if(deviceList != null) {
            deviceList.addAll(devices);
        }
    }

    public void addScanConfigs(List<DeviceScanConfigBean> deviceConfigs) {
        // Null input is ignored. If deviceConfigList were null, the given list itself would be
        // adopted and shared with the caller.
        if(deviceConfigs == null) {
            return;
        }

        if(deviceConfigList != null) {
            deviceConfigList.addAll(deviceConfigs);
        } else {
            deviceConfigList = deviceConfigs;
        }
    }
}
