/*
 * Keeps one process-wide cache of BLELinkPresenter objects and a queue of BLELinkBean requests,
 * and configures the queued devices one at a time. Callers enqueue with addLinkBean and then call
 * startNextConfig. startConfig reuses or creates a presenter for the head bean's uuid and calls
 * connect(). onConfigSuccess drops that uuid's beans and moves on to the next one. Later
 * operations (publishing dps, unpairing, OTA, RSSI, data channels, notify listeners, status
 * queries, panel dps) find a presenter by uuid or devId and delegate to it. Both lists are plain
 * ArrayLists with no locking, shared by every caller of the singleton.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.inuker.bluetooth.library.connect.response.BleReadRssiResponse;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.ble.BLELinkPresenter;
import com.tuya.smart.ble.api.BleRssiListener;
import com.tuya.smart.ble.api.DataChannelListener;
import com.tuya.smart.ble.bean.BLEDpBean;
import com.tuya.smart.ble.bean.BLEDpResponseBean;
import com.tuya.smart.ble.bean.BLELinkBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 对多个BLELinkPresenter管理
 */
public final class BLELinkManager {

    private static final String TAG = "BLELinkManagerOrbit";

    /**
     * Created lazily by getInstance with no synchronization; the two lists below live as long as
     * this single instance.
     */
    private static BLELinkManager instance;

    public static final BLELinkManager getInstance() {
        if (instance == null) {
            instance = new BLELinkManager();
        }
        return instance;
    }

    private BLELinkManager() {
        super();
    }

    /**
     * Presenters stay here after configuration so later calls can still reach connected devices;
     * entries leave only through clearLinkPresenterCache, clearLinkPresenterWithDestroy and
     * unpair.
     */
    private List<BLELinkPresenter> linkPresenters = new ArrayList<>();

    /**
     * 公有开始配网队列
     */
    private List<BLELinkBean> linkBeans = new ArrayList<>();

    /**
     * 是否有任务正在配网
     *
     * @return true 配网在进行
     */
    public boolean isConfiguring() {
        // True as soon as any single presenter reports isConfiguring(); with no presenters it is
        // false, so an empty list never blocks the queue.
        for (BLELinkPresenter presenter : linkPresenters) {
            if (presenter.isConfiguring()) {
                return true;
            }
        }
        return false;
    }

    public void startNextConfig() {
        // The head bean stays in linkBeans while it is being configured and is removed only by
        // clearLinkQueue. A second call while busy just logs, and a call while idle retries the
        // same head.
        if (linkBeans.isEmpty()) {
            L.d(TAG, "queue is empty.");
        } else {
            if (isConfiguring()) {
                L.d(TAG, "is config ing.");
            } else {
                BLELinkBean bean = linkBeans.get(0);
                startConfig(bean);
            }
        }
    }

    public void addLinkBean(BLELinkBean linkBean) {
        // Duplicates are judged by the config bean's devUuId, not by getUuid(). The first bean
        // queued for a device wins, and a later one is dropped with its listener; for example,
        // adding a second bean for uuid "A" leaves the queue size at 1.
        boolean isExists = false;
        for (BLELinkBean link : linkBeans) {
            if (TextUtils.equals(link.getConfigBean().devUuId, linkBean.getConfigBean().devUuId)) {
                isExists = true;
                break;
            }
        }
        if (!isExists) {
            L.d(TAG, "add a linkBean " + linkBean);
            linkBeans.add(linkBean);
        } else {
            L.e(TAG, "add linkBean fail " + linkBean);
        }
    }

    /**
     * Reuses a cached presenter for the uuid. When that presenter already reports isPaired(), config
     * is treated as done and the queue advances without calling connect() again.
     */
    private void startConfig(BLELinkBean bean) {
        BLELinkPresenter presenter = findPresenterByUuid(bean.getUuid());
        if (presenter == null) {
            L.d(TAG, "startConfigQueue new a BLELinkPresenter... " + bean);
            // The new presenter is cached before connect(), so lookups by uuid find it while it
            // connects.
            presenter = new BLELinkPresenter(TuyaSdk.getApplication(), bean);
            linkPresenters.add(presenter);
        } else {
            if (presenter.isPaired()) {
                // onConfigSuccess removes this uuid from the queue and calls startNextConfig,
                // which re-enters startConfig for the next head. A run of already-paired beans is
                // drained this way.
                onConfigSuccess(bean.getVirtualDevId(), bean.getUuid());
                return;
            }
            L.d(TAG, "startConfigQueue  an old BLELinkPresenter... ");
        }
        presenter.connect();
    }

    public void onConfigSuccess(String devId, String uuid) {
        L.e(TAG, "tool manager onConfigSuccess devId " + devId + " uuid " + uuid + " clear linkqueue,start next scan..");
        // The queue is cleared before startNextConfig so the finished bean is not picked as head
        // again.
        clearLinkQueue(uuid);
        startNextConfig();
    }

    private void clearLinkQueue(String uuid) {
        L.d(TAG, "clearLinkQueue: " + uuid);
        // Matches are collected first and removed with removeAll afterwards, because removing
        // inside the for-each would throw ConcurrentModificationException.
        List<BLELinkBean> deleteList = new ArrayList<>();
        for (BLELinkBean bean : linkBeans) {
            if (TextUtils.equals(bean.getUuid(), uuid)) {
                deleteList.add(bean);
            }
        }
        linkBeans.removeAll(deleteList);
    }

    /**
     * Presenters with no getDevId() value are skipped, so one still configuring cannot be matched
     * by devId yet. Each match is destroyed before it leaves the list.
     */
    private void clearLinkPresenterCache(String devId) {
        L.d(TAG, "clearLinkPresenterCache " + devId);
        List<BLELinkPresenter> delList = new ArrayList<>();
        for (BLELinkPresenter presenter : linkPresenters) {
            if (!TextUtils.isEmpty(presenter.getDevId()) && presenter.getDevId().equals(devId)) {
                presenter.onDestroy();
                delList.add(presenter);
            }
        }
        linkPresenters.removeAll(delList);
    }

    /**
     * Uses the same devId match as clearLinkPresenterCache. BLEManager.removeFailedLink reaches
     * this through removeLinkAndDestroy; onDeviceDisconnect uses removeLinkAndClearCache.
     */
    private void clearLinkPresenterWithDestroy(String devId) {
        L.d(TAG, "clearLinkPresenterWithDestroy " + devId);
        List<BLELinkPresenter> delList = new ArrayList<>();
        for (BLELinkPresenter presenter : linkPresenters) {
            if (!TextUtils.isEmpty(presenter.getDevId()) && presenter.getDevId().equals(devId)) {
                delList.add(presenter);
                presenter.onDestroy();
            }
        }
        linkPresenters.removeAll(delList);
    }

    /**
     * Only presenters with a non-empty devId are reached, and the listener is removed from every
     * match rather than just the first.
     */
    public void unregisterOnBLENotifyListener(String devId, BLELinkBean.OnBLENotifyListener listener) {
        for (BLELinkPresenter presenter : linkPresenters) {
            if (!TextUtils.isEmpty(presenter.getDevId()) && presenter.getDevId().equals(devId)) {
                presenter.unregisterNotifyListener(listener);
            }
        }
    }

    public void removeLinkAndDestroy(String devId, String uuid) {
        clearLinkQueue(uuid);
        clearLinkPresenterWithDestroy(devId);
    }

    public void removeLinkAndClearCache(String devId, String uuid) {
        clearLinkQueue(uuid);
        clearLinkPresenterCache(devId);
    }

    /**
     * Calls getUuid() on every presenter, so each presenter must have a non-null getUuid().
     */
    public BLELinkPresenter findPresenterByUuid(String uuid) {
        for (BLELinkPresenter presenter : linkPresenters) {
            if (presenter.getUuid().equals(uuid)) {
                return presenter;
            }
        }
        return null;
    }

    /**
     * Returns the first match's devId, which can itself be null or empty before configuration sets
     * it; returns null when no presenter has the uuid.
     */
    public String getDevIdByUuid(String uuid) {
        BLELinkPresenter presenter = null;
        for (BLELinkPresenter p : linkPresenters) {
            if (p.getUuid().equals(uuid)) {
                presenter = p;
                break;
            }
        }
        if (presenter != null) {
            return presenter.getDevId();
        }
        return null;
    }

    /**
     * First match wins, and presenters without a devId are never returned.
     */
    private BLELinkPresenter findPresenterByDevId(String devId) {
        for (BLELinkPresenter presenter : linkPresenters) {
            if (!TextUtils.isEmpty(presenter.getDevId()) && presenter.getDevId().equals(devId)) {
                return presenter;
            }
        }
        return null;
    }

    /**
     * A null result makes BLEManager.resetScanLink fall back to building a fresh bean from the
     * device cache.
     */
    public BLELinkBean getLinkBeanByDevId(String devId) {
        BLELinkPresenter presenter = findPresenterByDevId(devId);
        return presenter != null ? presenter.getLinkBean() : null;
    }

    /**
     * An empty string, not null, means no presenter was found; readRssi checks for that with
     * isEmpty.
     */
    private String getMacByUuid(String uuid) {
        BLELinkPresenter presenter = null;
        for (BLELinkPresenter p : linkPresenters) {
            if (p.getUuid().equals(uuid)) {
                presenter = p;
                break;
            }
        }
        if (presenter != null) {
            return presenter.getMac();
        }
        return "";
    }

    public boolean publishDps(String virtualDevId, String dps, String devUuid, IResultCallback iResultCallback) {
        L.d(TAG, "publishDps dps " + dps + " uuid " + devUuid + " virtualDevId " + virtualDevId);
        // uuid is tried first when one is given. An empty devUuid goes straight to the devId
        // lookup, so ("dev1", dps, "", cb) is resolved by "dev1".
        BLELinkPresenter presenter = null;
        if (!TextUtils.isEmpty(devUuid)) {
            presenter = findPresenterByUuid(devUuid);
        }
        if (presenter == null) {
            //没有找到就用devId去找
            presenter = findPresenterByDevId(virtualDevId);
        }
        if (presenter == null) {
            L.e(TAG, "publishDps dps can not found curLinkManger..");
            // When this returns false the callback is not invoked, so callers must treat the
            // return value as the failure signal.
            return false;
        } else {
            presenter.publishDps(virtualDevId, dps, iResultCallback);
            return true;
        }
    }

    /**
     * Looks up by uuid. Only a presenter whose isPaired() is true gets unpaired, and it is removed
     * from the list without onDestroy.
     */
    public boolean unpair(String uuid, final IResultCallback iResultCallback) {
        BLELinkPresenter presenter = findPresenterByUuid(uuid);
        if (presenter != null && presenter.isPaired()) {
            presenter.unpair(iResultCallback);
            // The presenter is dropped as soon as the unpair request is issued, without waiting
            // for the callback's result.
            linkPresenters.remove(presenter);
            return true;
        } else {
            if(iResultCallback != null){
                // A null callback is tolerated; otherwise it gets onError whenever no paired
                // presenter exists for the uuid.
                iResultCallback.onError("", "none pair..");
            }
            return false;
        }
    }

    public boolean upgrade(String uuid, String otaUrl, BLELinkPresenter.OnUpgradeListener otaUpgradeListener) {
        boolean result = false;
        BLELinkPresenter presenter = findPresenterByUuid(uuid);
        // true means only that a presenter was found and the OTA request was handed to it;
        // progress arrives through otaUpgradeListener.
        if (presenter != null) {
            presenter.upgrade(otaUrl, otaUpgradeListener);
            result = true;
        }
        return result;
    }

    /**
     * 10 = no presenter for devId, 11 = presenter with isPaired() false, 12 = isPaired() true. These
     * codes match the documented return values of BLEManager.queryLinkOnlineStatus.
     */
    public int queryLinkOnlineStatus(String devId) {
        int status;
        BLELinkPresenter presenter = findPresenterByDevId(devId);
        if (presenter == null) {
            status = 10;
        } else {
            status = presenter.isPaired() ? 12 : 11;
        }
        L.d(TAG, "queryLinkOnlineStatusByDevId ret " + status);
        return status;
    }

    public void registerDataChannel(String devId, String dps, DataChannelListener listener) {
        BLELinkPresenter presenter = findPresenterByDevId(devId);
        if (presenter == null) {
            // Fails synchronously with 256 when no presenter has the devId, so listener must be
            // non-null on this path.
            listener.onFail(256, "ERROR_DC_INIT");
        } else {
            presenter.openDataChannel(dps, listener);
        }
    }

    /**
     * The return value only says whether a read was started: 0 when the mac was found, -1 when
     * not. The RSSI itself arrives later through the listener, with success meaning response code
     * 0.
     */
    public int readRssi(String uuid, BleRssiListener listener) {
        String mac = getMacByUuid(uuid);
        if (!TextUtils.isEmpty(mac)) {
            BleClientHolder.getInstance().getClient().readRssi(mac, new BleReadRssiResponse() {
                @Override
                public void onResponse(int code, Object data) {
                    // data is cast straight to Integer and passed on as the RSSI.
                    notifyRssi(code, (Integer) data);
                }

                public void notifyRssi(int code, Integer rssi) {
                    if (listener != null) {
                        listener.onResult(code == 0, rssi);
                    }
                }
            });
        } else {
            if (listener != null) {
                // With no mac the listener is told (false, 0) synchronously, before -1 is
                // returned.
                listener.onResult(false, 0);
            }
            return -1;
        }
        return 0;
    }

    public boolean registerOnBLENotifyListener(String uuid, BLELinkBean.OnBLENotifyListener listener) {
        // Lookup is by uuid, while unregisterOnBLENotifyListener looks up by devId.
        BLELinkPresenter presenter = findPresenterByUuid(uuid);
        if (presenter == null) {
            L.e(TAG, "registerOnBLENotifyListener ,can not found curLinkManger...");
            return false;
        } else {
            presenter.registerNotifyListener(listener);
        }
        return true;
    }


    /**
     * Produces a JSON object mapping dp id strings to values. With no cached device bean and no
     * presenter, both inputs become empty and the result is "{}".
     */
    public String getPanelInitDps(String devId) {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        Log.d(TAG, "getPanelInitDpsPanel() called with: devId = [" + devId + "]" + deviceBean);
        return JSONObject.toJSONString(buildDpMap(getDpList(devId), deviceBean));
    }

    private Map<String, Object> buildDpMap(List<BLEDpBean> packageDpList,
                                           DeviceBean deviceBean) {

        Map<String, Object> dpMap = null;
        Map<String, SchemaBean> schemaBeanMap = null;
        if (deviceBean != null) {
            dpMap = deviceBean.getDps();
            schemaBeanMap = deviceBean.getSchemaMap();
        }

        if (packageDpList == null) {
            packageDpList = new ArrayList<>();
        }
        if (dpMap == null) {
            dpMap = new HashMap<>();
        }
        if (schemaBeanMap == null) {
            schemaBeanMap = new HashMap<>();
        }

        // 先读取 caches 中 的 dp 点
        for (Map.Entry<String, Object> entry : dpMap.entrySet()) {
            // This loop only logs the cached values; the merge happens in the next loop.
            String key = entry.getKey();
            Object value = entry.getValue();
            Log.i(TAG, "caches packageDpValue:  per  {\"" + key + "\":" + entry.getValue() + "}");
        }
        // Values from the presenter's latest dp response overwrite cached ones with the same id; a
        // response dp 1 of true turns {"1":false} into {"1":true}.
        for (BLEDpBean bean : packageDpList) {
            Object dpValue;
            if (bean.getType() == 4) {
                // Type 4 values are decoded with the schema entry for that dp id, looked up by its
                // string form; all other types are decoded without a schema.
                dpValue = bean.getDpValueEnum(schemaBeanMap.get(String.valueOf(bean.getId())));
            } else {
                dpValue = bean.getDpValueExceptEnum();
            }

            dpMap.put(String.valueOf(bean.getId()), dpValue);
            Log.i(TAG, "-----device update packageDpValue:  per  {\"" + String.valueOf(bean.getId()) + "\":" + dpValue + "}");
        }
        return dpMap;
    }

    /**
     * Returns null when there is no presenter or no dp response yet; buildDpMap treats that as an
     * empty list.
     */
    private List<BLEDpBean> getDpList(String devId) {
        BLELinkPresenter presenter = findPresenterByDevId(devId);
        if (presenter != null) {
            BLEDpResponseBean bean = presenter.getDpResponse();
            if (bean != null) {
                return bean.getDpList();
            }
        }
        return null;
    }

}
