/*
 * Coordinates configuring a set of scanned devices. The start methods route each
 * DeviceScanConfigBean to a configuration page or bind activity with a request code. The result
 * methods (onConfigResult, onDeviceAdded, onSubDevicesResult, bindNewConfigDev) collect configured
 * DeviceBeans into deviceList and post status to the view on the UI thread. deviceConfigList holds
 * the scanned configs that the lookup and status methods search by config id; this class never
 * adds to it, and FreeScanDataPresenter fills it. openCompletePage passes deviceList as JSON to
 * the completion screen, so results must be collected before it is called.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.activity.FreeScanConfigCompleteActivity;
import com.tuya.smart.tuyaconfig.base.activity.FreeScanDeviceBindActivity;
import com.tuya.smart.tuyaconfig.base.bean.DeviceScanConfigBean;
import com.tuya.smart.tuyaconfig.base.model.IDeviceTypeGWModel;
import com.tuya.smart.tuyaconfig.base.view.IFreeScanConfigView;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class FreeScanConfigPresenter extends BasePresenter {
    /**
     * Cast to Activity for starting pages, dialogs and runOnUiThread, so it must be an Activity.
     */
    protected Context context;
    protected IFreeScanConfigView view;
    /**
     * Built with the presenter's handler and destroyed in onDestroy.
     */
    protected IDeviceTypeGWModel deviceTypeModel;

    /**
     * Devices configured so far. onSubDevicesResult skips ids already present, while
     * onConfigResult, onDeviceAdded and bindNewConfigDev append without checking.
     */
    protected List<DeviceBean> deviceList = new ArrayList<>();
    protected List<DeviceScanConfigBean> deviceConfigList = new ArrayList<>();

    /**
     * Returns the live list, not a copy.
     */
    public List<DeviceBean> getDeviceList() {
        return deviceList;
    }

    public FreeScanConfigPresenter(Context context, IFreeScanConfigView view) {
        super(context);
        this.context = context;
        this.view = view;
        deviceTypeModel = new DeviceTypeGwModel(context, mHandler);
    }

    /**
     * Only the config id is passed, under key_uuid. This call shares request code 2047 with
     * startWifiBleConfig.
     */
    public void startSingleBleConfig(DeviceScanConfigBean deviceScanConfigBean) {
        String uuid = deviceScanConfigBean.getDeviceConfigId();

        Bundle bundle = new Bundle();
        bundle.putString("key_uuid", uuid);

        UrlRouter.execute(UrlRouter.buildUrl(context, "single_ble_config", bundle).setRequestCode(2047));
    }

    /**
     * wifi 蓝牙
     */
    public void startWifiBleConfig(DeviceScanConfigBean deviceScanConfigBean) {
        String uuid = deviceScanConfigBean.getDeviceConfigId();
        Bundle bundle = new Bundle();
        bundle.putString("key_uuid", uuid);

        UrlRouter.execute(UrlRouter.buildUrl(context, "wifi_ble_config", bundle).setRequestCode(2047));
    }

    /**
     * The bean's data is sent as JSON with type 0. startMeshSubDeviceConfigExtra instead sends the
     * saved extra string with type 1. Both use the meshDialogConfig route and request code 2048,
     * and pass configId as mesh_type.
     */
    public void startMeshSubDeviceConfig(DeviceScanConfigBean deviceScanConfigBean, String configId) {
        Bundle bundle = new Bundle();
        String dataStr = JSON.toJSONString(deviceScanConfigBean.getData());
        bundle.putString("config_id", deviceScanConfigBean.getDeviceConfigId());
        bundle.putString("data", dataStr);
        bundle.putInt("type", 0);
        bundle.putString("mesh_type", configId);
        UrlRouter.execute(UrlRouter.buildUrl(context, "meshDialogConfig", bundle).setRequestCode(2048));
    }

    /**
     * The extra is the ids string stored by onSubDevicesResult, if that has run for this config.
     */
    public void startMeshSubDeviceConfigExtra(DeviceScanConfigBean deviceScanConfigBean, String configId) {
        Bundle bundle = new Bundle();
        bundle.putString("config_id", deviceScanConfigBean.getDeviceConfigId());
        bundle.putString("data", deviceScanConfigBean.getExtra());
        bundle.putInt("type", 1);
        bundle.putString("mesh_type", configId);
        UrlRouter.execute(UrlRouter.buildUrl(context, "meshDialogConfig", bundle).setRequestCode(2048));
    }

    /**
     * Gateway variant: it sends the same config_id and data JSON, but no type or mesh_type, with
     * request code 2049.
     */
    public void startMeshGwConfig(DeviceScanConfigBean deviceScanConfigBean) {
        Bundle bundle = new Bundle();
        String dataStr = JSON.toJSONString(deviceScanConfigBean.getData());
        bundle.putString("config_id", deviceScanConfigBean.getDeviceConfigId());
        bundle.putString("data", dataStr);
        UrlRouter.execute(UrlRouter.buildUrl(context, "meshGwDialogConfig", bundle).setRequestCode(2049));
    }

    /**
     * The whole bean goes as JSON under configBean, and the result returns with request code 2046.
     */
    public void startBindActivity(DeviceScanConfigBean deviceScanConfigBean) {
        Intent intent = new Intent(context, FreeScanDeviceBindActivity.class);
        String beanStr = new JsonConverter().toJson(deviceScanConfigBean);
        intent.putExtra("configBean", beanStr);
        ActivityUtils.startActivityForResult((Activity) context, intent, 2046, 0, false);
    }

    public void bindNewConfigDev(final DeviceScanConfigBean deviceScanConfigBean) {
        // A home id of -1 means there is no current home; in that case, or with a null bean,
        // nothing is bound and the view is not notified.
        long homeId = ((AbsFamilyService) AppContextHolder.getInstance().findService(AbsFamilyService.class.getName())).getCurrentHomeId();
        if (homeId == -1 || deviceScanConfigBean == null) {
            return;
        }
        // A one-element id list is bound. The device joins deviceList only in onSuccess, and the
        // view is told the outcome either way.
        List<String> devIds = new ArrayList<>();
        devIds.add(deviceScanConfigBean.getDeviceBean().getDevId());
        TuyaHomeSdk.newHomeInstance(homeId).bindNewConfigDevs(devIds, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                notifyConfigStatus(deviceScanConfigBean.getDeviceConfigId(), false);
            }

            @Override
            public void onSuccess() {
                notifyConfigStatus(deviceScanConfigBean.getDeviceConfigId(), true);
                deviceList.add(deviceScanConfigBean.getDeviceBean());
            }
        });

    }


    /**
     * Posts to the UI thread so that SDK callbacks on any thread can update the view.
     */
    protected void notifyConfigStatus(final String configId, final boolean isSuccess) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.updateDeviceConfigStatus(configId, isSuccess);
            }
        });
    }

    protected void notifyDeviceName(final String configId, final String name) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.updateDeviceName(configId, name);
            }
        });
    }

    /**
     * onCancel opens the help page through openHelpPage; onConfirm does nothing beyond returning
     * true.
     */
    public void showConfigFailure() {
        FamilyDialogUtils.showCustomViewDialog((Activity) context, "","",
                LayoutInflater.from(context).inflate(R.layout.config_failure_icon_layout, null),
                context.getString(R.string.ty_ez_help), context.getString(R.string.ty_ez_status_failed_know), new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onCancel(Object data) {
                openHelpPage();
                return true;
            }

            @Override
            public boolean onConfirm(Object data) {
                return true;
            }
        });
    }
    private void openHelpPage() {
        Bundle bundle = new Bundle();
        bundle.putString("Uri", "https://smartapp.example/faq/network");
        UrlRouter.execute(UrlRouter.buildUrl(context, "tuyaweb", bundle));
    }

    /**
     * On success every device in DeviceCache is appended, not only the one for configId. On
     * failure the failure dialog is shown. The view gets the status in both cases.
     */
    public void onConfigResult(String configId, boolean isSuccess) {
        if (isSuccess) {
            List<DeviceBean> deviceBeans = DeviceCache.getInstance().getDevices();
            if(deviceBeans != null) {
                deviceList.addAll(deviceBeans);
            }
        } else {
            showConfigFailure();
        }

        notifyConfigStatus(configId, isSuccess);
    }

    /**
     * If the SDK does not know deviceId yet, a minimal bean with only id and name is built so the
     * device still reaches the completion page.
     */
    public void onDeviceAdded(String configId, String deviceId, String deviceName, boolean success) {
        if (success) {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);
            if(deviceBean == null) {
                deviceBean = new DeviceBean();
                deviceBean.setDevId(deviceId);
                deviceBean.setName(deviceName);
            }
            deviceList.add(deviceBean);
        } else {
            showConfigFailure();
        }
        notifyConfigStatus(configId, success);
    }

    /**
     * deviceList is serialized at call time; devices added afterwards do not reach the completion
     * page.
     */
    public void openCompletePage() {
        Intent intent = new Intent(context, FreeScanConfigCompleteActivity.class);
        intent.putExtra("activedBeansJson", new JsonConverter().toJson(deviceList));
        ActivityUtils.startActivity((Activity) context, intent, 0, false);
    }

    /**
     * Runs after the base cleanup. It empties both lists and destroys the model, so the
     * presenter's data is gone after this.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(deviceList != null) {
            deviceList.clear();
        }
        if(deviceTypeModel != null) {
            deviceTypeModel.onDestroy();
        }
        if(deviceConfigList != null) {
            deviceConfigList.clear();
        }
    }

    /**
     * A null addedDevIds (no "success_data") counts as none added. Each id not already in
     * deviceList is added only if the SDK knows the device.
     */
    public void onSubDevicesResult(String configId, List<String> addedDevIds, String ids) {
        if (addedDevIds == null) {
            addedDevIds = new ArrayList<>();
        }
        for (String devId : addedDevIds) {
            if (!isDeviceAdded(devId)) {
                DeviceBean ezDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                if (ezDeviceBean != null) {
                    deviceList.add(ezDeviceBean);
                }
            }
        }

        // Status is reported only if configId matches a stored config. ids is saved as that
        // config's extra for startMeshSubDeviceConfigExtra. The count includes ids skipped above.
        // A count different from the config's data size is reported as partial: 3 ids against 5
        // data entries gives isPartial true with 3 and 5, while 5 of 5 gives false.
        DeviceScanConfigBean configBean = findDeviceScanConfig(configId);
        if(configBean != null) {
            configBean.setExtra(ids);
            if(addedDevIds.size() > 0) {
                notifyConfigStatus(configId, true);
                if(addedDevIds.size() != configBean.getData().size()) {
                    notifyBlueMeshResult(true, configId, addedDevIds.size(), configBean.getData().size());
                } else {
                    notifyBlueMeshResult(false, configId, addedDevIds.size(), configBean.getData().size());
                }
            } else {
                notifyConfigStatus(configId, false);
            }
        }
    }

    private void notifyBlueMeshResult(final boolean isPartial, final String configId, final int result, final int total) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.updateBlueMeshSubDevicesResult(isPartial, configId, result, total);
            }
        });
    }


    /**
     * Linear scan by device id; TextUtils.equals also matches two null ids.
     */
    private boolean isDeviceAdded(String devId) {
        for(DeviceBean deviceBean : deviceList) {
            if(TextUtils.equals(deviceBean.getDevId(), devId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first config whose id matches, or null if the list is empty or has no match.
     */
    public DeviceScanConfigBean findDeviceScanConfig(String configId) {
        if(deviceConfigList != null && deviceConfigList.size() > 0) {
            for(DeviceScanConfigBean deviceScanConfigBean : deviceConfigList) {
                if (TextUtils.equals(deviceScanConfigBean.getDeviceConfigId(), configId)) {
                    return deviceScanConfigBean;
                }
            }
        }
        return null;
    }

    public DeviceScanConfigBean findMeshGroupConfig() {
        if(deviceConfigList != null && deviceConfigList.size() > 0) {
            for(DeviceScanConfigBean deviceScanConfigBean : deviceConfigList) {
                // Returns the first config with status 4097 and device type 5 (a mesh sub-device
                // group). findSigMeshGroupConfig below does the same for device type 7 (SIG mesh).
                if ((deviceScanConfigBean.getConfigStatus() == DeviceScanConfigBean.DEVICE_CONFIG_STATUS_BEGIN)
                         && deviceScanConfigBean.getDeviceType() == DeviceScanConfigBean.DEVICE_CONFIG_TYPE_MESH_SUB) {
                    return deviceScanConfigBean;
                }
            }
        }
        return null;
    }

    public DeviceScanConfigBean findSigMeshGroupConfig() {
        if(deviceConfigList != null && deviceConfigList.size() > 0) {
            for(DeviceScanConfigBean deviceScanConfigBean : deviceConfigList) {
                if ((deviceScanConfigBean.getConfigStatus() == DeviceScanConfigBean.DEVICE_CONFIG_STATUS_BEGIN)
                        && deviceScanConfigBean.getDeviceType() == DeviceScanConfigBean.DEVICE_CONFIG_TYPE_SIGMESH_SUB) {
                    return deviceScanConfigBean;
                }
            }
        }
        return null;
    }

    /**
     * Updates every config with this id, not only the first; an unknown id changes nothing.
     */
    public void setConfigStatus(String configId, boolean isSuccess) {
        if(deviceConfigList != null && deviceConfigList.size() > 0) {
            for(DeviceScanConfigBean deviceScanConfigBean : deviceConfigList) {
                if (TextUtils.equals(deviceScanConfigBean.getDeviceConfigId(), configId)) {
                    deviceScanConfigBean.setConfigStatus(isSuccess ? DeviceScanConfigBean.DEVICE_CONFIG_STATUS_SUCCESS
                            : DeviceScanConfigBean.DEVICE_CONFIG_STATUS_FAILURE);
                }
            }
        }
    }

    public boolean hasDeviceConfig(String configId) {
        if(deviceConfigList != null && deviceConfigList.size() > 0) {
            for(DeviceScanConfigBean deviceScanConfigBean : deviceConfigList) {
                if (TextUtils.equals(deviceScanConfigBean.getDeviceConfigId(), configId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the live list, so the caller sees later additions and can change it.
     */
    public List<DeviceScanConfigBean> getDeviceScanConfigs() {
        return deviceConfigList;
    }

}
