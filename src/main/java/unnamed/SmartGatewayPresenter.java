/*
 * Drives a gateway page. getSubDevList fetches the gateway's sub-devices and hands the view the
 * list plus a device-id-to-product-id map. registerSubDevListener keeps the gateway and listener
 * so that onDestroy can unregister them. Adding a sub-device is a chain: addSubDev stores the
 * gateway id and has AddChildModel load device types for the gateway's capability. Message 0 then
 * shows a dialog of type names, and choosing any entry calls openPairing, which opens a timed
 * pairing window and refreshes the device lists on success.
 */
package unnamed;

import android.app.Activity;
import android.os.Message;

import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.common.ApDeviceSearcher;
import com.tuya.smart.common.ConfigService;
import com.tuya.smart.common.DeviceConfigHelper;
import com.tuya.smart.common.ServiceLocator;
import com.tuya.smart.home.sdk.TuyaGateway;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ISubDevListener;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBean;
import com.tuya.smart.tuyaconfig.base.view.ISmartGateway;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.event.type.MyDeviceListUpdateModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A gateway's page: its sub-devices from the SDK's gateway, the SDK's sub-device listener, a tap
 * opening a sub-device's panel, and adding a sub-device: the sub-device categories of the gateway's
 * capability (AddChildModel), then the gateway's pairing window opened over the LAN
 * (DeviceConfigHelper.enableWifi), after which the sub-devices and the device lists are loaded again.
 */
public class SmartGatewayPresenter extends BasePresenter {
    /**
     * Length of the pairing window, in seconds, passed to DeviceConfigHelper.enableWifi.
     */
    private static final int PAIRING_SECONDS = 60;
    private final Activity activity;
    private final ISmartGateway.ISmartGatewayView view;
    private TuyaGateway gateway;
    private ISubDevListener listener;
    private AddChildModel childModel;
    /**
     * Set by addSubDev and read later by openPairing and its callback, so it always holds the
     * gateway of the latest add request.
     */
    private String gwId;

    public SmartGatewayPresenter(Activity activity, ISmartGateway.ISmartGatewayView view) {
        super(activity);
        this.activity = activity;
        this.view = view;
    }

    public void getSubDevList(String devId) {
        TuyaHomeSdk.newGatewayInstance(devId).getSubDevList(new ITuyaDataCallback<List<DeviceBean>>() {
            @Override
            public void onSuccess(List<DeviceBean> result) {
                // Maps each sub-device id to its product id; if an id repeats, the last product id
                // wins.
                Map<String, String> pidList = new HashMap<>();
                for (DeviceBean device : result) {
                    pidList.put(device.getDevId(), device.getProductId());
                }
                view.updateList(result, pidList);
            }

            @Override
            public void onError(String code, String error) {
                view.getDevListFail(code, error);
            }
        });
    }

    public void registerSubDevListener(String devId, ISubDevListener listener) {
        this.listener = listener;
        gateway = TuyaHomeSdk.newGatewayInstance(devId);
        gateway.registerSubDevListener(listener);
    }

    public void onSubDevClick(DeviceBean device) {
        ((AbsPanelCallerService) AppContextHolder.getInstance().findService(AbsPanelCallerService.class.getName())).goPanel(activity, device);
    }

    public void addSubDev(String devId) {
        gwId = devId;
        DeviceBean gatewayBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // A missing device bean or product bean gives capability 0; the attribute is narrowed to
        // int with a cast.
        int capability = gatewayBean == null || gatewayBean.getProductBean() == null ? 0 : (int) gatewayBean.getProductBean().getAttribute();
        // The model is created lazily, reused for later adds, and released in onDestroy.
        if (childModel == null) {
            childModel = new AddChildModel(activity, mHandler);
        }
        childModel.loadDeviceTypes(capability);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // mHandler is the handler given to AddChildModel. Message 0 shows the loaded types and
        // message 1 toasts the Result's error; true is returned for every message.
        if (msg.what == 0) {
            final List<DeviceTypeBean> types = childModel.getDeviceTypes();
            String[] names = new String[types.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = types.get(i).getName();
            }
            FamilyDialogUtils.showListDialog(activity, activity.getString(R.string.config_add_child), null, names, new FamilyDialogUtils.SingleChooseListener() {
                @Override
                public void onChoose(int index) {
                    // The chosen index is not used, so every entry opens the same pairing window.
                    openPairing();
                }

                @Override
                public void onCancelClick() {
                }
            });
        } else if (msg.what == 1) {
            ToastUtils.showToast(activity, ((Result) msg.obj).getError());
        }
        return true;
    }

    /** The gateway, reached at the LAN's address, opens its pairing window for the sub-device. */
    private void openPairing() {
        DeviceBean gatewayBean = TuyaHomeSdk.getDataInstance().getDeviceBean(gwId);
        // Without a stored HgwBean a new one is made; in both cases its gateway id, ip and port
        // are then overwritten.
        HgwBean hgw = gatewayBean == null || gatewayBean.getHgwBean() == null ? new HgwBean() : gatewayBean.getHgwBean();
        hgw.setGwId(gwId);
        // Ip and port both come from ApDeviceSearcher.broadcastAddress(). The bean is registered
        // with the config manager before enableWifi is called.
        hgw.setIp(ApDeviceSearcher.broadcastAddress().getHostString());
        hgw.setPort(ApDeviceSearcher.broadcastAddress().getPort());
        ServiceLocator.getService(ConfigService.class).getManager().addHgw(hgw);
        ToastUtils.showToast(activity, R.string.config_child_pairing);
        DeviceConfigHelper.enableWifi(gwId, PAIRING_SECONDS, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ToastUtils.showToast(activity, error);
            }

            @Override
            public void onSuccess() {
                // Posts a device-list update event for other listeners, then reloads this
                // gateway's sub-devices.
                TuyaSdk.getEventBus().post(new MyDeviceListUpdateModel());
                getSubDevList(gwId);
            }
        });
    }

    @Override
    public void onDestroy() {
        // The null checks cover a page destroyed before any listener was registered or any add was
        // started.
        if (gateway != null) {
            gateway.unRegisterSubDevListener(listener);
        }
        if (childModel != null) {
            childModel.onDestroy();
        }
        super.onDestroy();
    }
}
