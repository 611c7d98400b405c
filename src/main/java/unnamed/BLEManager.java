/*
 * Drives BLE scanning for bound devices and hands matched devices to BLELinkManager for
 * configuration. Bound device ids become scan tasks in scanLinks, built from cached device data.
 * scanOrMatch and the scanner's bound-device callback match scan results to tasks by uuid, queue
 * the matches in BLELinkManager and stop scanning. A shared OnBLEConfigListener, registered on
 * every BLELinkBean built here, handles success, error and disconnect: it updates the link queue,
 * the scanner's linked set and the result dispatcher, and requeues devices for scanning. The
 * public methods at the end pass straight through to BLELinkManager.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.ble.BLELinkPresenter;
import com.tuya.smart.ble.api.BleRssiListener;
import com.tuya.smart.ble.api.DataChannelListener;
import com.tuya.smart.ble.bean.BLELinkBean;
import com.tuya.smart.ble.bean.BLEScanDevBean;
import com.tuya.smart.ble.manager.BLEScanner;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 蓝牙设备的扫描和连接管理类
 */
public final class BLEManager {
    private static final String TAG = "BLEManagerOrbit";

    private static BLEManager instance;

    public static BLEManager getInstance() {
        if (instance == null) {
            instance = new BLEManager();
        }
        return instance;
    }

    private BLEManager() {
        // When the bound device list updates, pending scan tasks are matched against the scan
        // results again. The onScanStopped() callback does nothing.
        BLEScanner.getInstance().addListener(new BLEScanner.OnScanListener() {

            @Override
            public void onBoundDevicesChanged() {
                Log.i(TAG, "onBindDeviceListUpdate: ");
                matchScanResults();
            }

            @Override
            public void onScanStopped() {

            }
        });
    }

    /**
     * Set only by enableConfigScan. While true, matchScanResults and notifyNoneForScan leave the
     * scanner running when no tasks remain, and error or disconnect restarts scanning once nothing
     * is configuring.
     */
    private boolean configScanStarting = false;

    /**
     * Only getHomeId and setHomeId touch this value.
     */
    private long homeId = -1;

    /**
     * A single instance is shared by every bean built in this class, so each callback identifies
     * its device only through its arguments.
     */
    private BLELinkBean.OnBLEConfigListener configListener = new BLELinkBean.OnBLEConfigListener() {
        @Override
        public void onConfigSuccess(String virtualDevId, String uuid, String name) {
            // The queue is cleared by the uuid, and the scanner then leaves the device out.
            BLELinkManager.getInstance().onConfigSuccess(virtualDevId, uuid);
            BLEScanner.getInstance().addLinked(uuid);
            configResultDispatcher.notifyConfigStart(virtualDevId, uuid, name);
            BleEventSender.send(virtualDevId, true);
        }

        @Override
        public void onError(String virtualDevId, String uuid, String name, String errorCode, String errorMsg) {
            Log.e(TAG, "onError() called with: devId = [" + virtualDevId + "], uuid = [" + uuid + "]" +
                    ", devName = [" + name + "]" +
                    ", errorCode = [" + errorCode + "]" +
                    ", errorMsg = [" + errorMsg + "]");

            // The error is reported first; removeFailedLink then destroys the presenter and
            // requeues the device for scanning.
            configResultDispatcher.notifyConfigProgress(uuid, errorCode, name, errorMsg);
            removeFailedLink(virtualDevId, uuid);
            // The config scan is restarted only when no other presenter is still configuring, so a
            // running configuration is not disturbed.
            if (configScanStarting && !BLELinkManager.getInstance().isConfiguring()) {
                enableConfigScan();
            }
        }

        @Override
        public void onDisConnect(String virtualDevId, String uuid, String name, boolean isOtaOver) {
            Log.e(TAG, "mConfigListener onDisConnect devId " + virtualDevId + " isOtaOver:" + isOtaOver);
            onDeviceDisconnect(virtualDevId, uuid);
            BleEventSender.send(virtualDevId, false);

            //添加离线码和离线信息
            if (virtualDevId == null) {
                // The "1001" progress report is sent only for disconnects that arrive without a
                // devId.
                configResultDispatcher.notifyConfigProgress(uuid, "1001", name, "disconnect");
            }

            if (configScanStarting && !BLELinkManager.getInstance().isConfiguring()) {
                enableConfigScan();
            }
        }
    };

    private void onDeviceDisconnect(String virtualDevId, String uuid) {
        //清空该设备的配网队列和缓存
        BLELinkBean linkBean = BLELinkManager.getInstance().getLinkBeanByDevId(virtualDevId);
        BLELinkManager.getInstance().removeLinkAndClearCache(virtualDevId, uuid);
        //重置/清空扫描过滤UUID
        BLEScanner.getInstance().removeLinked(uuid);
        // A device still in the home data cache counts as bound and is rescanned; one missing from
        // the cache is left alone.
        boolean isDeviceBound = TuyaHomeSdk.getDataInstance().getDeviceBean(virtualDevId) != null;
        if (isDeviceBound) {
            //重新连接重新扫描
            L.d(TAG, "a device disconnect,not delete ,research... ");
            resetScanLink(virtualDevId, linkBean);
            scanOrMatch();
        } else {
            L.d(TAG, "a device disconnect,maybe delete do not care... ");
        }
    }

    private void removeFailedLink(String virtualDevId, String uuid) {
        // Follows the same order as onDeviceDisconnect, but destroys the presenter and requeues
        // the device without checking the device cache first.
        BLELinkBean linkBean = BLELinkManager.getInstance().getLinkBeanByDevId(virtualDevId);
        BLELinkManager.getInstance().removeLinkAndDestroy(virtualDevId, uuid);
        BLEScanner.getInstance().removeLinked(uuid);
        resetScanLink(virtualDevId, linkBean);
        scanOrMatch();
    }

    /**
     * Pending scan tasks. Entries leave when a scan result matches them or when notifyNoneForScan
     * clears the list.
     */
    private List<BLELinkBean> scanLinks = new ArrayList<>();

    private BleConfigHelper configResultDispatcher = new BleConfigHelper();

    public void enableConfigScan() {
        configScanStarting = true;
        BLEScanner.getInstance().startScan();
    }

    /**
     * @param productId 设备ID列表的JSON字符串数据
     */
    public void addScanLinkTasks(String productId) {
        L.d(TAG, "addAScanLinkTask idJsonString" + productId);
        // Takes a JSON array of device ids such as ["id1","id2"], and each id becomes one task.
        // Ids with no cached device produce a null bean, which addScanLink rejects.
        List<String> productIds = JSONArray.parseArray(productId, String.class);
        for (String id : productIds) {
            addScanLinkTask(id);
        }
        // scanOrMatch runs once, after all tasks are added.
        scanOrMatch();
    }

    /**
     * 清空待扫描的任务，未在配网扫描时停止扫描
     */
    public void notifyNoneForScan() {
        Log.e(TAG, "!!!!!notifyNoneForScan: " + scanLinks.size() + ", mIsConfigScanStarting = " + configScanStarting);
        scanLinks.clear();
        if(!configScanStarting){
            BLEScanner.getInstance().stopScan();
        }
    }

    private void resetScanLink(String virtualDevId, BLELinkBean linkBean) {
        if (linkBean != null) {
            L.d(TAG, "addAScanLinkTask linkBean reset scan info.." + linkBean);
            // The same bean object is reused with its scan info reset, so the listener it already
            // carries stays registered.
            linkBean.resetScanInfo();
            addScanLink(linkBean);
        } else {
            L.e(TAG, "addAScanLinkTask linkBean is null .. addANewScanLinkTask..");
            // With no previous bean, a new one is built from the device cache; this adds nothing
            // if the device is not cached.
            addScanLinkTask(virtualDevId);
        }
    }

    private void addScanLinkTask(String virtualDevId) {
        addScanLink(createLinkBean(virtualDevId));
    }

    private void addScanLink(BLELinkBean curLink) {
        // Tasks without a login key or a virtualDevId are rejected, because matching and
        // configuration both rely on them.
        if (curLink == null || TextUtils.isEmpty(curLink.getLoginKey()) || TextUtils.isEmpty(curLink.getVirtualDevId())) {
            Log.e(TAG, "addScanLinkTask fail. something wrong  curLink " + curLink);
        } else {
            // contains uses BLELinkBean equality. When an equal entry exists, every entry with the
            // same uuid is compared by login key and devId, and the new bean replaces the old one
            // if either differs.
            if (!scanLinks.contains(curLink)) {
                Log.d(TAG, "addScanLinkTask  add curLink " + curLink);
                scanLinks.add(curLink);
            } else {
                boolean errorAppear = false;
                for (BLELinkBean bean : scanLinks) {
                    if (TextUtils.equals(bean.getUuid(), curLink.getUuid())) {
                        if (!TextUtils.equals(bean.getLoginKey(), curLink.getLoginKey())
                                || !TextUtils.equals(bean.getVirtualDevId(), curLink.getVirtualDevId())) {
                            errorAppear = true;
                            Log.e(TAG, "addScanLinkTask: errorAppear " + bean +",curBean = "+curLink);
                        }
                    }
                }
                if (errorAppear) {
                    // remove drops the first equal entry and add appends the new one, so the
                    // fresher data wins and moves to the end of the list.
                    scanLinks.remove(curLink);
                    scanLinks.add(curLink);
                } else {
                    Log.i(TAG, "addScanLinkTask:  already contain" + curLink);
                }
            }
        }
    }


    private void scanOrMatch() {
        L.d(TAG, "scanOrMatch " + scanLinks.size() + "，"+" isScan = "+BLEScanner.getInstance().isScanning());
        // Does nothing when no tasks are pending. Otherwise results already scanned are matched
        // first, and the scanner is started only if it is not already running.
        if (!scanLinks.isEmpty()) {
            //先检查是否有已经扫描到的设备
            matchScanResults();
            if (!BLEScanner.getInstance().isScanning()) {
                BLEScanner.getInstance().startScan();
            }
        }
    }

    private void matchScanResults() {
        List<BLEScanDevBean> configDevBeenList = BLEScanner.getInstance().getBoundDevices();
        Log.d(TAG, " 检查已经扫描到的设备列表 matchScanResultAndTask() called configDevBeenList= " + configDevBeenList.size());

        boolean isNewScanResult = false;
        for (BLEScanDevBean scanResult : configDevBeenList) {
            Log.i(TAG, "已搜到mac: " + scanResult.address + "，isBind = " + scanResult.isBind);
            List<BLELinkBean> matchList = new ArrayList<>();
            for (BLELinkBean curLink : scanLinks) {
                // A result matches only when the scanner flagged it with isTuyaDevice and its
                // devUuId equals the task's uuid; several tasks may match one result.
                if (scanResult.isTuyaDevice && TextUtils.equals(scanResult.devUuId, curLink.getUuid())) {
                    // The task's productId is copied onto the scan result before it is attached to
                    // the bean.
                    scanResult.productId = curLink.getProductId();
                    curLink.setDevBean(scanResult);
                    BLELinkManager.getInstance().addLinkBean(curLink);
                    matchList.add(curLink);
                }
            }
            Log.d(TAG, "matchScanResultAndTask() called 匹配 matchList = " + matchList.size());
            if (!matchList.isEmpty()) {
                //只要匹配到一个就开始配网
                isNewScanResult = true;
                // Matched tasks are removed after the inner loop, so scanLinks is not changed
                // while it is being iterated.
                scanLinks.removeAll(matchList);

                // This runs for each result that matched; since startNextConfig starts work only
                // when nothing is configuring, later calls just log.
                BLELinkManager.getInstance().startNextConfig();
            }
        }

        Log.i(TAG, "matchScanResultAndTask: " + isNewScanResult + "， " + scanLinks.isEmpty());
        // Any new match stops the scan even in config-scan mode; without one, scanning stops only
        // when no tasks remain and the config scan is off.
        if (isNewScanResult) {
            //停止扫描
            BLEScanner.getInstance().stopScan();
        } else {
            if (scanLinks.isEmpty() && !configScanStarting) {
                BLEScanner.getInstance().stopScan();
            }
        }
    }

    private BLELinkBean createLinkBean(String devId) {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean == null) {
            return null;
        }
        String loginKey = deviceBean.getLocalKey();
        BLELinkBean curLink = new BLELinkBean();
        // The login key is cut to its first 6 characters, so "12345678" becomes "123456"; a null
        // key or one shorter than 6 characters is kept as is.
        curLink.setLoginKey((loginKey == null || loginKey.length() < 6) ? loginKey : loginKey.substring(0, 6));
        curLink.setUuid(deviceBean.getUuid());
        curLink.setProductId(deviceBean.getProductId());
        curLink.setVirtualDevId(devId);
        curLink.registerOnBLEConfigListener(configListener);
        return curLink;
    }

    /**
     * 根据devUuid查找设备
     *
     * @param uuid 设备的devUuId
     */
    public void startConfigByUuid(String uuid) {
        // Searches the unbound list, not the bound one that matchScanResults uses. Failure is reported
        // as "10003" with an empty name.
        List<BLEScanDevBean> devBeanList = BLEScanner.getInstance().getUnboundDevices();
        BLEScanDevBean findBean = null;
        for (BLEScanDevBean bean : devBeanList) {
            if (TextUtils.equals(uuid, bean.devUuId)) {
                findBean = bean;
                break;
            }
        }

        if (findBean != null) {
            startConfigWithScanBean(findBean);
        } else {
            configResultDispatcher.notifyConfigProgress(uuid,"10003","","bean not found");
        }
    }

    /**
     * 用扫描到的设备加入配网队列并开始配网
     */
    private void startConfigWithScanBean(BLEScanDevBean bean) {
        // This bean is built only from the scan result: its uuid comes from devUuId, and no login
        // key or virtualDevId is set.
        BLELinkBean curLink = new BLELinkBean();
        curLink.registerOnBLEConfigListener(configListener);
        curLink.setDevBean(bean);
        curLink.setUuid(bean.devUuId);

        BLELinkManager.getInstance().addLinkBean(curLink);
        BLELinkManager.getInstance().startNextConfig();

        // The scanner is told configuration has started only after the bean is queued and
        // startNextConfig has run.
        BLEScanner.getInstance().onConfigStart();
    }

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    //====================== 对外接口====================== //

    public boolean publishDps(String virtualDevId, String dps, String devUuid, IResultCallback iResultCallback) {
        L.d(TAG, "publishDps dps " + dps + " uuid " + devUuid + " virtualDevId " + virtualDevId);

        // All lookup and failure handling happens in BLELinkManager.publishDps.
        return BLELinkManager.getInstance().publishDps(virtualDevId, dps, devUuid, iResultCallback);
    }

    public boolean unpair(String uuid, final IResultCallback iResultCallback) {
        // Succeeds only for a presenter that reports isPaired(); otherwise the callback gets
        // onError.
        return BLELinkManager.getInstance().unpair(uuid, iResultCallback);
    }

    /**
     * 读取RSSI值
     */
    public int readRssi(String uuid, BleRssiListener listener) {
        return BLELinkManager.getInstance().readRssi(uuid, listener);
    }

    /**
     * 查询设备在线/离线状态
     *
     * @param devId
     * @return 10 没有找到该设备，11 离线，12 在线
     */
    public int queryLinkOnlineStatus(String devId) {
        return BLELinkManager.getInstance().queryLinkOnlineStatus(devId);
    }

    public void registerDataChannel(String devId, String uuid, DataChannelListener listener) {
        // The presenter is looked up by devId only, and the listener fails with 256 if none is
        // found.
        BLELinkManager.getInstance().registerDataChannel(devId, uuid, listener);
    }

    public boolean upgrade(String uuid, String otaUrl, BLELinkPresenter.OnUpgradeListener otaUpgradeListener) {
        return BLELinkManager.getInstance().upgrade(uuid, otaUrl, otaUpgradeListener);
    }

    public String getPanelInitDps(String devId) {
        // The result is built from the cached device dps, overlaid with the presenter's latest dp
        // response.
        return BLELinkManager.getInstance().getPanelInitDps(devId);
    }

    public boolean registerOnBLENotifyListener(String uuid, BLELinkBean.OnBLENotifyListener listener) {
        return BLELinkManager.getInstance().registerOnBLENotifyListener(uuid, listener);
    }

    public void unregisterOnBLENotifyListener(String devId, BLELinkBean.OnBLENotifyListener listener) {
        BLELinkManager.getInstance().unregisterOnBLENotifyListener(devId, listener);
    }
}
