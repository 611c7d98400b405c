/*
 * Reads a home-list row's dp parse and sends dps to a device or a group. The row id carries a
 * "dev-" or "group-" prefix, which is cut off before the id reaches the SDK. Sends are
 * asynchronous, so the return code only says whether a send was started (0) or refused first (-2,
 * -3). A refusal from the cloud arrives later in the shared callback and is shown as a toast.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.homepage.model.IDpStatusModel;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

/**
 * The quick dp control's data: a row's dp parse, and the dps it sends to a device or group (a refusal
 * shows the cloud's message). Without a network operateDp answers -2.
 */
public class DpDataModel implements IDpStatusModel {
    private final Context context;
    /**
     * Every send shares this one callback, and success needs no action.
     */
    private final IResultCallback callback = new IResultCallback() {
        @Override
        public void onError(String code, String error) {
            ToastUtils.showToast(context, error);
        }

        @Override
        public void onSuccess() {
        }
    };

    public DpDataModel(Context context) {
        this.context = context;
    }

    private static AbsDeviceService deviceService() {
        return (AbsDeviceService) AppContextHolder.getInstance().findService(AbsDeviceService.class.getName());
    }

    /**
     * Returns null when no device service is registered. A group id is parsed as a long, so
     * "group-12" gives 12, while a device id stays text, so "dev-ab1" gives "ab1".
     */
    public IClientParseBean getClientParseBean(String uiId) {
        AbsDeviceService service = deviceService();
        if (service == null) {
            return null;
        }
        return HomeItemUIBean.isGroup(uiId) ? service.getDeviceParse(Long.parseLong(uiId.substring("group-".length())))
                : service.getDeviceParse(uiId.substring("dev-".length()));
    }

    public GroupBean getGroupBean(String uiId) {
        return TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(uiId.substring("group-".length())));
    }

    /**
     * Only the network is checked before sending, and uiId must carry the "dev-" prefix.
     */
    public int operateDp(String uiId, String dps) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            return -2;
        }
        TuyaHomeSdk.newDeviceInstance(uiId.substring("dev-".length())).publishDps(dps, callback);
        return 0;
    }

    @Override
    public int operateGroupDp(String groupId, String dps) {
        // groupId is a row id with the "group-" prefix, which getGroupBean removes.
        GroupBean group = getGroupBean(groupId);
        // A missing or empty group gives -2. Otherwise the loop sends once, to the whole group, at
        // the first member it finds online, and -3 means no member was online.
        if (group == null || group.getDevIds().isEmpty()) {
            return -2;
        }
        for (String devId : group.getDevIds()) {
            DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            if (device != null && device.getIsOnline()) {
                TuyaHomeSdk.newGroupInstance(group.getId()).publishDps(dps, callback);
                return 0;
            }
        }
        return -3;
    }

    public void onDestroy() {
    }
}
