/*
 * Finds nearby devices that can be paired and places each one on the free-scan screen. It does
 * this through a BLE scan, a LAN search with auto-config and gateway-router activators, and a
 * gateway list read from deviceTypeModel. Every source builds a DeviceScanConfigBean, adds it to
 * deviceConfigList and passes it to postResult. postResult queues the bean on a private
 * HandlerThread, which picks a free random slot in the 300dp result area and then hands bean and
 * slot to the view on the UI thread. The BLE scan and the search each stop by themselves after two
 * minutes, and round counters stop a stale timer from ending a newer run. The remaining methods
 * check Bluetooth, GPS, location permission and Wi-Fi, open the matching system screens, and
 * restart the search when Wi-Fi connects.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.ble.api.BleConfigService;
import com.tuya.smart.ble.api.BleConfigType;
import com.tuya.smart.ble.api.OnScanListener;
import com.tuya.smart.ble.api.ScanDeviceBean;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.builder.TuyaAutoConfigActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivatorCreateToken;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.activity.FreeScanAllDeviceConfigActivity;
import com.tuya.smart.tuyaconfig.base.bean.DeviceScanConfigBean;
import com.tuya.smart.tuyaconfig.base.bean.GwInfoBean;
import com.tuya.smart.tuyaconfig.base.fragment.FreeScanFragment;
import com.tuya.smart.tuyaconfig.base.tynetall.ConfigAllDMSActivity;
import com.tuya.smart.tuyaconfig.base.view.IScanDeviceView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.utils.ActivityUtils;
import com.tuyasmart.stencil.utils.BluetoothUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Keeps the run flags, round counters and readiness flags that the public methods read; context,
 * deviceTypeModel, deviceConfigList, deviceList and hasDeviceConfig come from the parent
 * presenter.
 */
public class DeviceScanPresenter extends FreeScanConfigPresenter {
    private IScanDeviceView scanView;
    /**
     * True from a started startBleScan until stopBleScan; it blocks a second concurrent scan and
     * lets the scan timer act.
     */
    private boolean scanning;
    /**
     * True from startSearch until stopSearch; it blocks re-entry, gates both activator token
     * callbacks and lets the search timer act.
     */
    private boolean searching;
    private ITuyaActivator gatewayActivator;
    private ITuyaActivator autoConfigActivator;
    /**
     * Online devices of the current home whose attribute has bit 0x08 set; rebuilt by every
     * collectGatewayIds call and given to the gateway-router activator.
     */
    private ArrayList<String> gatewayDevIds;
    /**
     * Online devices of the current home whose attribute has bit 0x01 set; rebuilt by every
     * collectAutoConfigIds call and given to the auto-config activator.
     */
    private ArrayList<String> autoConfigDevIds;
    private List<GwInfoBean> gwInfoList = new ArrayList<>();
    private boolean bleMeshSupported;
    private boolean bleSupported;
    private BleConfigService bleConfigService;
    /**
     * Registered and unregistered by the two Wi-Fi receiver methods; on a network state change it
     * may restart the search.
     */
    private BroadcastReceiver wifiStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // registerWifiReceiver subscribes only to this action, so broadcasts from that
            // registration pass this check.
            if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                onWifiStateChanged();
            }
        }
    };
    /**
     * Passed to startLeScan; true only for this presenter's first scan and false for every later
     * one.
     */
    private boolean firstScan = true;
    private final int areaHeightDp = 300;
    /**
     * These three flags start true and only checkPermissions turns them false; only their setters
     * turn them back to true.
     */
    private boolean bluetoothOk = true;
    private boolean gpsOk = true;
    private boolean locationPermissionOk = true;
    private FreeScanFragment fragment;
    /**
     * Slots already handed out in pixels; read and written only inside the handler's
     * handleMessage, so only the handler thread touches it.
     */
    private List<Rect> occupiedRects;
    private final int rectWidthDp = 60;
    private final int rectHeightDp = 86;
    private final int marginDp = 10;
    /**
     * Bound to handlerThread's looper, so placements from postResult run one at a time in the
     * order they were posted.
     */
    private Handler handler;
    private HandlerThread handlerThread;
    /**
     * Each scheduled timeout increments its counter and captures the value; a timer acts only if
     * its value is still the latest.
     */
    private int scanRound;
    private int searchRound;

    /**
     * Reads the two BLE feature switches from resources once and starts the background thread used
     * for result placement; onDestroy quits that thread, so each presenter owns one thread for its
     * lifetime.
     */
    public DeviceScanPresenter(Context context, FreeScanFragment fragment, IScanDeviceView view) {
        super(context, view);
        this.scanView = view;
        this.fragment = fragment;
        this.bleMeshSupported = context.getResources().getBoolean(R.bool.is_need_blemesh_support);
        this.bleSupported = context.getResources().getBoolean(R.bool.is_need_ble_support);
        occupiedRects = new ArrayList<>();
        handlerThread = new HandlerThread("handler-thread");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // What 2 is the only message this handler acts on, and postResult sends it with
                // the bean in obj.
                if(msg.what == 2){
                    Rect currentRect = generateRandomRect();
                    // Retries until a random rect misses every occupied one, at most 100 times:
                    // once the area is full the last pick is used and overlaps.
                    int tries = 0;
                    while (currentRect!=null&&isOverlapping(currentRect)&&++tries<100){
                        currentRect = generateRandomRect();
                    }
                    // The rect is recorded before the null bean check, so its slot stays taken
                    // even if nothing is shown. When context is null, a null rect is added here.
                    occupiedRects.add(currentRect);
                    DeviceScanConfigBean scanConfigBean = (DeviceScanConfigBean) msg.obj;
                    if(scanConfigBean == null) return;
                    // Placement happens here on the handler thread; the view call moves to the UI
                    // thread, and if the view was cleared to null by then nothing is shown.
                    final Rect resultRect = currentRect;
                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(scanView!=null)
                                scanView.showScanResult(scanConfigBean,resultRect);
                        }
                    });

                }
            }
        };
    }

    /**
     * 是否支持蓝牙Mesh 配网
     */
    public boolean isBleMeshSupported() {
        return bleMeshSupported;
    }

    /**
     * Value of the is_need_ble_support resource, read once in the constructor.
     */
    public boolean isBleSupported() {
        return bleSupported;
    }

    /**
     * The single route to the view for every source. Queuing keeps slot picking and display in
     * arrival order on the handler thread. After onDestroy quits the thread, the message is not
     * delivered.
     */
    private void postResult(DeviceScanConfigBean obj){
        final Message message = Message.obtain();
        message.what = 2;
        message.obj = obj;
        handler.sendMessage(message);
    }

    /**
     * Returns true at the first recorded slot that intersects the candidate; with no slots
     * recorded it returns false, so the first result keeps its first random slot.
     */
    private boolean isOverlapping(Rect currentRect) {
        for (Rect rect : occupiedRects) {
            if (currentRect.intersect(rect)) {
                // 存在交集，矩形重叠
                return true;
            }
        }
        return false;
    }

    private Rect generateRandomRect() {
        // Without a context nothing can be measured, so null is returned.
        if(context == null){
            return null;
        }
        Random r = new Random();
        // Left lies in [0, screen width − 60dp), so the slot's right edge stays on the screen.
        // Example at density 3 on a 1080px-wide screen: nextInt(1080 − 180) = nextInt(900), then
        // right is left + 180 and bottom is top + 258.
        int left = r.nextInt(DensityUtil.getScreenWidth((Activity)context) - DisplayUtil.dp2px(context, rectWidthDp));
        // Top is picked in [0, (300 - 86)dp), so an 86dp-tall slot ends inside the 300dp result
        // area. At density 3 that is nextInt(642).
        int top = r.nextInt(DisplayUtil.dp2px(context, areaHeightDp - rectHeightDp));
        int right = left + DisplayUtil.dp2px(context, rectWidthDp);
        int bottom = top + DisplayUtil.dp2px(context, rectHeightDp);
        return new Rect(left, top, right, bottom);
    }
    /**
     * Display name for each mesh group id. It is set when a group entry is created, replaced by
     * the server name once the product lookup for a mesh group returns, and read by later group
     * devices for their tip.
     */
    private Map<String, String> meshNames = new HashMap<>();
    // 启动局域网搜索、自动配网和网关配网，超时后停止
    public void startSearch() {
        // 已经在搜索了
        if (searching) {
            return;
        }
        // The LAN search runs in deviceTypeModel; stopSearch cancels it through
        // stopBackgroundTask.
        deviceTypeModel.startSearch();

        // 启动自动配网
        startAutoConfigActivator();

        // 启动网关配网
        startGatewayActivator();

        // searching is set only after both activators have asked for tokens, and each token
        // callback checks it before building an activator.
        searching = true;
        // Each call starts a new search round with its own two-minute timer.
        scheduleSearchTimeout();
    }

    /**
     * Does nothing unless a BLE feature switch is on, the service is found and no scan runs. The
     * service is looked up again on every call and kept in the field for stopBleScan.
     */
    public void startBleScan() {
        if (!(bleMeshSupported || bleSupported)) {
            return;
        }
        // The service registry may return null, and then no scan starts and scanning stays false.
        bleConfigService = (BleConfigService) AppContextHolder.getInstance().findService(BleConfigService.class.getName());
        if (bleConfigService == null
                || scanning) {
            return;
        }

        // Each reported device becomes at most one new entry, or one addition to an existing mesh
        // group entry.
        OnScanListener onScanListener = new OnScanListener() {
            @Override
            public void onScanStart() {

            }

            @Override
            public synchronized void onNewDevice(ScanDeviceBean deviceBean) {
              if (deviceBean == null) return;
                // Ids hasDeviceConfig already knows are dropped before any entry is built.
                if (hasDeviceConfig(deviceBean.getId())) {
                    return;
                }
                final DeviceScanConfigBean deviceScanConfigBean = new DeviceScanConfigBean();
                deviceScanConfigBean.setDeviceConfigId(deviceBean.getId());
                deviceScanConfigBean.setDeviceConfigName(deviceBean.getName());
                // Single-BLE provider: the single config type means plain BLE, and any other
                // config type means BLE with Wi-Fi.
                if (deviceBean.getProviderName().equals(BleConfigType.PROVIDER_SINGLE_BLE.getType())) {
                    // 单个蓝牙设备
                    if (TextUtils.equals(deviceBean.getConfigType()
                            , BleConfigType.CONFIG_TYPE_SINGLE.getType())) {
                        // Type codes used in this class are 1 for activated Wi-Fi/gateway devices,
                        // 2 and 6 for single BLE, 3 for LAN gateways, 4 for a mesh gateway,
                        // 5 for a mesh sub-device group, and 7 for a SIG mesh sub-device group.
                        deviceScanConfigBean.setDeviceType(DeviceScanConfigBean.DEVICE_CONFIG_TYPE_BLE);
                    } else {
                        deviceScanConfigBean.setDeviceType(DeviceScanConfigBean.DEVICE_CONFIG_TYPE_BLE_WIFI);
                    }
                    // Added to deviceConfigList now; the asynchronous product lookup posts it to
                    // the view when it returns.
                    deviceConfigList.add(deviceScanConfigBean);
                    queryGatewayInfo(deviceScanConfigBean, deviceBean.getProductId());
                } else if (deviceBean.getProviderName().equals(BleConfigType.PROVIDER_MESH.getType())) {
                    // A mesh-provider device with the single config type is shown alone, and its
                    // advertised data is wrapped in a one-item list.
                    if (deviceBean.getConfigType().equals(BleConfigType.CONFIG_TYPE_SINGLE.getType())) {
                        ArrayList<String> dataList = new ArrayList<>();
                        dataList.add(deviceBean.getData());
                        deviceScanConfigBean.setDeviceType(DeviceScanConfigBean.DEVICE_CONFIG_TYPE_MESH_GATEWAY);
                        deviceScanConfigBean.setData(dataList);
                        deviceConfigList.add(deviceScanConfigBean);
                        queryGatewayInfo(deviceScanConfigBean, deviceBean.getProductId());
                    } else if (deviceBean.getConfigType().startsWith(BleConfigType.CONFIG_TYPE_TOGETHER.getType())) {// mesh蓝牙
                        // Mesh group devices without a product id are ignored.
                        if (!TextUtils.isEmpty(deviceBean.getProductId())) {
                            DeviceScanConfigBean bleDeviceScanConfigBean;
                            if (deviceBean.getConfigType().equals(BleConfigType.CONFIG_TYPE_TOGETHER.getType())) {
                                // An exact "together" match joins the mesh sub-device group (5).
                                // Any other "together…" config type joins the SIG mesh group (7).
                                bleDeviceScanConfigBean = findMeshGroupConfig();
                            } else {
                                bleDeviceScanConfigBean = findSigMeshGroupConfig();
                            }
                            // When a group entry exists, its id is the meshNames key; otherwise
                            // the device's own id is the key.
                            String key = deviceBean.getId();
                            if (null != bleDeviceScanConfigBean) {
                                key = bleDeviceScanConfigBean.getDeviceConfigId();
                            }
                            // Known group: the device is appended to the group's data unless its
                            // MAC is already there, and the entry is renamed with the new count.
                            // Example: a group named Light with 2 devices gets a third, so the tip
                            // is formatted with Light and 3 and pushed through notifyDeviceName
                            // instead of a new post.
                            if (meshNames.containsKey(key)) {
                                String name = meshNames.get(key);
                                if (TextUtils.isEmpty(name)) {
                                    name = deviceBean.getName();
                                }
                                if(isDeviceInList(bleDeviceScanConfigBean,deviceBean)){
                                    return;
                                }
                                bleDeviceScanConfigBean.getData().add(deviceBean.getData());
                                String tip = ResourceStringUtil.format(context,
                                        R.string.bleconfig_scan_know_mesh_tip_android, name, bleDeviceScanConfigBean.getData().size());
                                bleDeviceScanConfigBean.setDeviceConfigName(tip);
                                notifyDeviceName(bleDeviceScanConfigBean.getDeviceConfigId(), tip);
                            } else {
                                // First device of a group: this entry becomes the group, and its
                                // id and scan name are recorded in meshNames.
                                deviceConfigList.add(deviceScanConfigBean);
                                ArrayList<String> dataList = new ArrayList<>();
                                dataList.add(deviceBean.getData());
                                deviceScanConfigBean.setData(dataList);
                                deviceScanConfigBean.setDeviceConfigName(deviceBean.getName());
                                meshNames.put(deviceScanConfigBean.getDeviceConfigId(), deviceScanConfigBean.getDeviceConfigName());
                                if (deviceBean.getConfigType().equals(BleConfigType.CONFIG_TYPE_TOGETHER.getType())) {
                                    deviceScanConfigBean.setDeviceType(DeviceScanConfigBean.DEVICE_CONFIG_TYPE_MESH_SUB);
                                    // Only the mesh kind (5) waits on the product lookup before it
                                    // is shown. SIG mesh groups are posted at once.
                                    queryGatewayInfo(deviceScanConfigBean, deviceBean.getProductId());
                                } else {
                                    deviceScanConfigBean.setDeviceType(DeviceScanConfigBean.DEVICE_CONFIG_TYPE_SIGMESH_SUB);
                                    postResult(deviceScanConfigBean);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onScanStop() {

            }

            @Override
            public void onScanOver() {

            }
        };
        // scanning and firstScan change only after startLeScan returns, and then the two-minute
        // timer is armed.
        bleConfigService.startLeScan(firstScan, onScanListener);
        scanning = true;
        firstScan = false;
        scheduleScanTimeout();
    }

    /**
     * 判断mesh子设备是否已经显示到前台
     */
    private boolean isDeviceInList(DeviceScanConfigBean value,ScanDeviceBean bean) {
        // Each non-empty data string is parsed as JSON into a SearchDeviceBean, and its MAC is
        // compared with the scanned device id; a parse failure ends the loop and counts as not
        // listed.
        try {
            for (String str : value.getData()) {
                if(TextUtils.isEmpty(str)) continue;
                SearchDeviceBean subDeviceBean = JSONObject.parseObject(str, SearchDeviceBean.class);
                String mac = subDeviceBean.getMacAdress();
                if(TextUtils.equals(mac,bean.getId())){
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Looks up gateway info for one product id and posts the entry exactly once on every path: on
     * failure, on a null payload, at the first usable map entry, or when no entry is usable.
     */
    private void queryGatewayInfo(DeviceScanConfigBean deviceScanConfigBean, String productId) {
        List<String> productIds = new ArrayList<>();
        productIds.add(productId);
        new CategoryBusiness().fetchGwInfoMap(productIds, new Business.ResultListener() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Object result,
                              String apiName) {
                // A failed lookup still shows the entry with the name from the scan.
                postResult(deviceScanConfigBean);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Object result,
                                  String apiName) {
                // A null success payload shows the entry with its scan name, as a failure does.
                if (result == null) {
                    postResult(deviceScanConfigBean);
                    return;
                }
                // Only the first non-null GwInfoBean the loop reaches is used; its non-empty name
                // and icon replace the values from the scan.
                Map<String, GwInfoBean> map = (Map<String, GwInfoBean>) result;
                if (map != null) {
                    for (String pid : map.keySet()) {
                        GwInfoBean gwInfoBean = map.get(pid);
                        if (gwInfoBean == null) {
                            continue;
                        }
                        String icon = gwInfoBean.getIcon();
                        String name = gwInfoBean.getName();
                        if (!TextUtils.isEmpty(name)) {
                            deviceScanConfigBean.setDeviceConfigName(name);
                        }
                        if (!TextUtils.isEmpty(icon)) {
                            deviceScanConfigBean.setDeviceConfigIcon(icon);
                        }

                        // Records the name the server returned for the mesh group, so later
                        // group devices use it in the tip.
                        if (deviceScanConfigBean.getDeviceType() == DeviceScanConfigBean.DEVICE_CONFIG_TYPE_MESH_SUB) {
                            // 向集合中添加 mesh
                            meshNames.put(deviceScanConfigBean.getDeviceConfigId(), deviceScanConfigBean.getDeviceConfigName());
                        }
                        postResult(deviceScanConfigBean);
                        return;
                    }
                }
                // A product the cloud doesn't know shows the entry with its scan name too.
                postResult(deviceScanConfigBean);
            }
        });
    }

    private void scheduleScanTimeout() {
        // new Handler() is bound to the caller's looper, so the timeout runs there. It is a no-op
        // if the scan already stopped or a later scan has started since.
        final int round = ++scanRound;
        // The delay of 120000 ms gives each scan two minutes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(scanning && round == scanRound) {
                    stopBleScan();
                }
            }
        }, 120000L);
    }

    /**
     * scanning stays as it was when no service was ever found, which is also the only case in
     * which no scan was started.
     */
    public void stopBleScan() {
        if (bleConfigService != null) {
            bleConfigService.stopLeScan();
            scanning = false;
        }
    }

    /**
     * Cancels the LAN search and both activators, then clears searching, so the pending search
     * timer and any late token callback do nothing. Each step checks for null, so this can run
     * when nothing was started.
     */
    public void stopSearch() {
        stopBackgroundTask();
        stopAutoConfig();
        stopGatewayConfig();
        searching = false;
    }

    private void scheduleSearchTimeout() {
        // Only the timer of the latest search stops it.
        final int round = ++searchRound;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(searching && round == searchRound) {
                    stopSearch();
                    // When the run found nothing at all, a dialog offers a retry, which calls
                    // startSearch as a new round, or a manual add.
                    if(deviceConfigList==null||deviceConfigList.size()==0){
                        FamilyDialogUtils.showConfirmAndCancelDialog((Activity)context,
                                context.getString(R.string.ty_simple_confirm_title),
                                context.getString(R.string.ty_search_timeout_no_device),
                                context.getString(R.string.ty_search_retry),
                                context.getString(R.string.config_device_hand_add),
                                new FamilyDialogUtils.ConfirmAndCancelListener() {
                                    @Override
                                    public void onConfirmClick() {
                                        startSearch();//再次发起搜索
                                    }

                                    @Override
                                    public void onCancelClick() {
                                        // Cancel acts only inside ConfigAllDMSActivity, where it
                                        // calls showLeft.
                                        if(context instanceof ConfigAllDMSActivity){
                                            ((ConfigAllDMSActivity)context).showLeft();

                                        }
                                    }
                                });
                    }
                }
            }
        }, 120000L);
    }

    private void stopBackgroundTask() {
        if (deviceTypeModel != null) {
            deviceTypeModel.cancel();
        }
    }

    /**
     * Stops both runs before quitting the handler thread; results posted after the quit are not
     * delivered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopBleScan();
        stopSearch();
        handlerThread.quit();
    }
    @Override
    public boolean handleMessage(Message msg) {
        Result result;
        // Messages 107 and 108 rebuild gateway entries, and 103 tells deviceTypeModel the search
        // finished; every message also goes to the parent's handler, whose return value is passed
        // back.
        switch (msg.what) {
            case 107:
            case 108:
                loadGatewayDevices();
                break;
            case 103: {
                deviceTypeModel.onSearchFinish();
                break;
            }
            case 104: {
                result = (Result) msg.obj;
                break;
            }
        }
        return super.handleMessage(msg);
    }

    /**
     * 获取网关列表
     */
    private void loadGatewayDevices() {
        // Only gateways not yet listed are added, keyed by id plus name. Example: id a1 and name
        // Hub give a1Hub, so a gateway reported twice is shown once.
        gwInfoList = deviceTypeModel.getGwInfoList();
        if (gwInfoList.size() > 0) {
            for (GwInfoBean gwInfoBean : gwInfoList) {
                if (hasDeviceConfig(gwInfoBean.getId() + gwInfoBean.getName())) {
                    continue;
                }
                DeviceScanConfigBean deviceScanConfigBean = new DeviceScanConfigBean();
                deviceScanConfigBean.setDeviceType(DeviceScanConfigBean.DEVICE_CONFIG_TYPE_GATEWAY);
                deviceScanConfigBean.setDeviceConfigId(gwInfoBean.getId()
                        + gwInfoBean.getName());
                deviceScanConfigBean.setDeviceConfigName(gwInfoBean.getName());
                deviceScanConfigBean.setDeviceConfigIcon(gwInfoBean.getIcon());
                deviceScanConfigBean.setGwInfoBean(gwInfoBean);
                deviceConfigList.add(deviceScanConfigBean);
                postResult(deviceScanConfigBean);
            }
        }
    }

    /**
     * Fills gatewayDevIds with online devices of the current home whose attribute has bit 0x08 set
     * and returns whether any were found. The list is replaced even when the result is false, and
     * a home id of -1 returns false.
     */
    private boolean collectGatewayIds() {
        gatewayDevIds = new ArrayList<>();
        long homeId = ((AbsFamilyService) AppContextHolder.getInstance().findService(AbsFamilyService.class.getName())).getCurrentHomeId();
        if (homeId == -1) {
            return false;
        }
        List<DeviceBean> deviceBeanList = TuyaHomeSdk.getDataInstance().getHomeDeviceList(homeId);

        if (deviceBeanList != null && deviceBeanList.size() > 0) {
            for (DeviceBean deviceBean : deviceBeanList) {
                boolean isGateway = (deviceBean.getDevAttribute() & 0x08) > 0;
                if (isGateway && deviceBean.getIsOnline()) {
                    gatewayDevIds.add(deviceBean.getDevId());
                }
            }

            return !gatewayDevIds.isEmpty();
        }

        return false;
    }

    /**
     * Same steps as collectGatewayIds, but it selects attribute bit 0x01 into autoConfigDevIds.
     */
    private boolean collectAutoConfigIds() {
        autoConfigDevIds = new ArrayList<>();
        long homeId = ((AbsFamilyService) AppContextHolder.getInstance().findService(AbsFamilyService.class.getName())).getCurrentHomeId();
        if (homeId == -1) {
            return false;
        }
        List<DeviceBean> deviceBeanList = TuyaHomeSdk.getDataInstance().getHomeDeviceList(homeId);

        if (deviceBeanList != null && deviceBeanList.size() > 0) {
            for (DeviceBean deviceBean : deviceBeanList) {
                boolean isCommonWifiDevice = (deviceBean.getDevAttribute() & 0x01) > 0;
                if (isCommonWifiDevice && deviceBean.getIsOnline()) {
                    autoConfigDevIds.add(deviceBean.getDevId());
                }
            }
            return !autoConfigDevIds.isEmpty();
        }
        return false;
    }

    public void stopAutoConfig() {
        if (autoConfigActivator != null) {
            autoConfigActivator.stop();
        }
    }

    public void stopGatewayConfig() {
        if (gatewayActivator != null) {
            gatewayActivator.stop();
        }
    }

    /**
     * Needs at least one online device with bit 0x08. It then asks for an activator token and, if
     * the search still runs, builds and starts a gateway-router activator for those ids. Each
     * newly activated device becomes a Wi-Fi entry unless its dev id is already listed.
     */
    public void startGatewayActivator() {
        if (!collectGatewayIds()) {
            return;
        }

        TuyaHomeSdk.getActivatorInstance().getActivatorToken(new ITuyaActivatorCreateToken() {
            @Override
            public void onSuccess(String token) {
                // A token that arrives after the search stopped starts nothing.
                if (!searching) {
                    return;
                }
                // The field is replaced on each successful token, so stopGatewayConfig stops the
                // latest activator.
                gatewayActivator = TuyaHomeSdk.getActivatorInstance().newGatewayRouterDevActivator(
                        new TuyaAutoConfigActivatorBuilder()
                                .setContext(context).setDevIds(gatewayDevIds)
                                .setToken(token).setListener(new ITuyaSmartActivatorListener() {
                            @Override
                            public void onError(String errorCode, String errorMsg) {
                                L.d("active error:  ", errorCode + errorMsg);
                            }

                            @Override
                            public void onActiveSuccess(DeviceBean deviceBean) {
                                // Activation results without a dev id are dropped.
                                if(deviceBean!=null&&!TextUtils.isEmpty(deviceBean.getDevId())){
                                    if(hasDeviceConfig(deviceBean.getDevId())){
                                        return;
                                    }
                                    DeviceScanConfigBean deviceScanConfigBean = new DeviceScanConfigBean();
                                    deviceScanConfigBean.setDeviceType(DeviceScanConfigBean.DEVICE_CONFIG_TYPE_WIFI);
                                    deviceScanConfigBean.setDeviceConfigId(deviceBean.getDevId());
                                    deviceScanConfigBean.setDeviceConfigName(deviceBean.getName());
                                    deviceScanConfigBean.setDeviceConfigIcon(deviceBean.getIconUrl());
                                    deviceScanConfigBean.setDeviceBean(deviceBean);
                                    deviceConfigList.add(deviceScanConfigBean);
                                    postResult(deviceScanConfigBean);
                                }
                            }

                            @Override
                            public void onStep(String step, Object data) {

                            }
                        })
                );
                // Started only after it is built with this token; a later search builds a new
                // activator.
                gatewayActivator.start();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                L.d("get token error:  ", errorCode + errorMsg);
            }
        });
    }

    /**
     * Same flow as startGatewayActivator, but it uses the auto-config activator and the bit 0x01
     * device list, and it logs no errors.
     */
    public void startAutoConfigActivator() {
        if (!collectAutoConfigIds()) {
            return;
        }

        TuyaHomeSdk.getActivatorInstance().getActivatorToken(new ITuyaActivatorCreateToken() {
            @Override
            public void onSuccess(String token) {
                if (!searching) {
                    return;
                }
                autoConfigActivator = TuyaHomeSdk.getActivatorInstance().newAutoConfigDevActivator(
                        new TuyaAutoConfigActivatorBuilder()
                                .setContext(context).setDevIds(autoConfigDevIds)
                                .setToken(token).setListener(new ITuyaSmartActivatorListener() {
                            @Override
                            public void onError(String errorCode, String errorMsg) {

                            }

                            @Override
                            public void onActiveSuccess(DeviceBean deviceBean) {
                                if(deviceBean!=null&&!TextUtils.isEmpty(deviceBean.getDevId())){
                                    if(hasDeviceConfig(deviceBean.getDevId())){
                                        return;
                                    }
                                    DeviceScanConfigBean deviceScanConfigBean = new DeviceScanConfigBean();
                                    deviceScanConfigBean.setDeviceType(DeviceScanConfigBean.DEVICE_CONFIG_TYPE_WIFI);
                                    deviceScanConfigBean.setDeviceConfigId(deviceBean.getDevId());
                                    deviceScanConfigBean.setDeviceConfigName(deviceBean.getName());
                                    deviceScanConfigBean.setDeviceConfigIcon(deviceBean.getIconUrl());
                                    deviceScanConfigBean.setDeviceBean(deviceBean);
                                    deviceConfigList.add(deviceScanConfigBean);
                                    postResult(deviceScanConfigBean);
                                }
                            }

                            @Override
                            public void onStep(String step, Object data) {

                            }
                        })
                );
                autoConfigActivator.start();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {

            }
        });
    }

    public void openAllDevicesPage() {
        Intent intent = new Intent(context, FreeScanAllDeviceConfigActivity.class);
        // Both lists are passed as JSON strings under the extra keys allDevices and
        // activedSuccessDevs.
        intent.putExtra("allDevices", new JsonConverter().toJson(deviceConfigList));
        intent.putExtra("activedSuccessDevs",new JsonConverter().toJson(deviceList));
        ActivityUtils.startActivity((Activity)context, intent,
                0, true);
    }

    /**
     * 判断蓝牙GPS位置权限是否打开
     */
    public boolean checkPermissions() {
        // Each check can only turn its flag false; a state of 0 or -1 from getBluetoothState
        // leaves bluetoothOk unchanged. Flags stay false until a setter resets them, so after one
        // failure this keeps returning false even once the condition is fixed.
        if (getBluetoothState() == 1) {
            bluetoothOk = false;
        }
        if (!isGpsEnabled()) {
            gpsOk = false;
        }
        if (!isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            locationPermissionOk = false;
        }
        return bluetoothOk && gpsOk && locationPermissionOk;
    }

    public boolean isPermissionGranted(String per) {
        // 6.0 以下的手机不用检测该项
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // targetSdkVersion stays 0 if the package lookup fails, and that leads to the
        // PermissionChecker branch.
        int targetSdkVersion = 0;
        try {
            final PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            targetSdkVersion = info.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        boolean result = false;
        if (targetSdkVersion >= Build.VERSION_CODES.M) {
            // targetSdkVersion >= 23, 使用 ContextCompat 检查
            result = ContextCompat.checkSelfPermission(context, per)
                    == PackageManager.PERMISSION_GRANTED;
        } else {
            result = PermissionChecker.checkSelfPermission(context, per)
                    == PermissionChecker.PERMISSION_GRANTED;
        }

        return result;
    }

    /**
     * 判断位置信息是否打开
     */
    public boolean isGpsEnabled() {
        // Only the GPS provider is checked, so a device that has only network location on counts
        // as off.
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Confirm opens the system location settings for a result with request code 221; cancel does
     * nothing.
     */
    public void showLocationSettingDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialog((Activity)context,
                context.getString(R.string.ty_simple_confirm_title),
                context.getString(R.string.ty_notify_location_setup),
                context.getString(R.string.setup),
                context.getString(R.string.ty_cancel),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        ActivityUtils.startActivityForResult((Activity)context, intent, 221, 0, false);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    /**
     * The request goes through the fragment, so the result with request code 222 arrives there.
     */
    public void requestLocationPermission() {
        fragment.requestPermissions(
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                222);
    }

    public void showPermissionSettingsDialog() {
        // The dialog appears only when shouldShowRequestPermissionRationale is false. Confirm
        // opens this app's details page with request code 222, the same code as the direct
        // request.
        if (!fragment.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
            FamilyDialogUtils.showConfirmAndCancelDialog((Activity)context,
                    context.getString(R.string.ty_simple_confirm_title),
                    context.getString(R.string.wifi_to_reopen_permission_location),
                    context.getString(R.string.setup),
                    context.getString(R.string.ty_cancel),
                    new FamilyDialogUtils.ConfirmAndCancelListener() {
                        @Override
                        public void onConfirmClick() {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", context.getApplicationContext().getPackageName(), null);
                            intent.setData(uri);
                            ActivityUtils.startActivityForResult((Activity)context, intent, 222, 0, false);
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
        }
    }

    /**
     * Asks the system to turn Bluetooth on, with request code 223.
     */
    public void requestEnableBluetooth() {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            ActivityUtils.startActivityForResult((Activity)context, intent, 223, 0, false);
    }

    /**
     * 2: 蓝牙已打开
     * 1: 未打开蓝牙
     * 0: context 为空
     * -1: 不支持蓝牙设备
     */
    public int getBluetoothState() {
        if (context == null) {
            return 0;
        }

        if (!BluetoothUtils.isBleSupported(context)) {
            return -1;
        } else {
            if (BluetoothUtils.isBluetoothEnabled()) {
                return 2;
            } else {
                return 1;
            }
        }
    }

    public boolean isBluetoothOk() {
        return bluetoothOk;
    }

    public boolean isGpsOk() {
        return gpsOk;
    }

    public boolean isLocationPermissionOk() {
        return locationPermissionOk;
    }

    public void setBluetoothOk(boolean bluetoothOk) {
        this.bluetoothOk = bluetoothOk;
    }

    public void setGpsOk(boolean gpsOk) {
        this.gpsOk = gpsOk;
    }

    public void setLocationPermissionOk(boolean permissionOk) {
        this.locationPermissionOk = permissionOk;
    }

    /**
     * Confirm hands over to the view's useOtherWifi; cancel does nothing.
     */
    public void showNoWifiDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialog((Activity)context, context.getString(R.string.ty_simple_confirm_title),
                context.getString(R.string.ty_ez_current_no_wifi),
                context.getString(R.string.ty_ap_connect_go),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        scanView.useOtherWifi();
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    /**
     * True only when the Wi-Fi service exists and reports Wi-Fi off; a missing service reads as
     * not disabled.
     */
    public boolean isWifiDisabled() {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager != null && !wifiManager.isWifiEnabled();
    }



    /**
     * Connected means the active network is of Wi-Fi type; no manager or no active network gives
     * false.
     */
    public boolean isWifiConnected() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        } else {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
        }
    }

    /**
     * 注册wifi监听器
     */
    public void registerWifiReceiver() {
        // Registration errors are printed and swallowed rather than thrown to the caller.
        try {
            context.registerReceiver(wifiStateReceiver,
                    new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消wifi监听器
     */
    public void unregisterWifiReceiver() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException, which
        // is caught here, so a second call does not crash.
        try {
            if (wifiStateReceiver != null) {
                context.unregisterReceiver(wifiStateReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onWifiStateChanged() {
        // Starts a search once Wi-Fi is connected and the network is available; while a search
        // runs, startSearch returns at once, so repeated broadcasts start nothing new.
        if (isWifiConnected() && NetworkUtil.isNetworkAvailable(context)) {
            startSearch();
        }
    }

}
