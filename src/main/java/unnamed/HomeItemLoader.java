/*
 * Keeps a shared list of home-item UI beans, owned by the listener, in sync with the model beans
 * of one kind T. Subclasses supply the model lookups, and this class maps them into HomeItemUIBean
 * fields. refreshHomeItems walks every model, creates or removes matching UI beans, fills fields,
 * and then the status tip in that order because the tip reads the online and switch state just
 * written. It also queues a Bluetooth scan for models that ask to be reported. Incoming data-point
 * JSON is merged into the cached parse bean, and the item is redrawn only when a value actually
 * changed. Every public refresh method returns early until setListener has been called.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.iconfont.AbsIconFontService;
import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.commonbiz.bean.IDpParseBean;
import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.model.manager.FamilyHomeDataManager;
import com.tuya.smart.homepage.view.bean.ClientDpUiBean;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 首页我的家的通用加载抽象，用于获取本地的所有设备、分组列表。
 */
public abstract class HomeItemLoader<T> {

    /**
     * Looked up once in the constructor and may be null if the service is not registered.
     * Subclasses check for that.
     */
    protected AbsDeviceService deviceService;

    protected AbsFamilyService familyService;

    /**
     * Supplies the UI bean list, the phone's Bluetooth and location state, and change
     * notifications. Most methods do nothing while it is null.
     */
    protected FamilyHomeDataManager.OnDataGetListener listener;

    protected BLEManager reporter = BLEManager.getInstance();


    public HomeItemLoader() {
        deviceService = (AbsDeviceService) AppContextHolder.getInstance().findService(AbsDeviceService.class.getName());
        familyService = (AbsFamilyService) AppContextHolder.getInstance().findService(AbsFamilyService.class.getName());
    }

    public void setListener(FamilyHomeDataManager.OnDataGetListener listener) {
        this.listener = listener;
    }


    /**
     * 从集合中找出一个bean，并返回出来
     */
    public abstract T findById(String key);

    /**
     * 获取model的id，和uiBean相对应
     */
    public abstract String getItemId(T data);

    /**
     * 返回所有的设备和分组
     */
    public abstract List<T> getAllItems();

    /**
     * 填充它所属的房间
     */
    protected abstract void fillRoomBelong(HomeItemUIBean homeItem, T data);

    /**
     * 根据客户端解析数据更新界面数据
     */
    protected abstract void applyClientParse(T data, IClientParseBean iClientParseBean, HomeItemUIBean homeItem);

    /**
     * 返回uuid,便于上报，对设备来说返回的是devid
     */
    public abstract String getItemKey(T data);

    /**
     * 返回所有item的标示符数据
     */
    public abstract List<String> getItemKeys();

    /**
     * 找出deviceBean对应的T model
     */
    public abstract T findItemByObject(Object device);

    /**
     * 获取errorCode
     */
    protected abstract long getErrorCode(T data);

    /**
     * 当前是否是在线的
     */
    protected abstract boolean isOnline(T data);

    /**
     * 是否是分享设备
     */
    protected abstract boolean isShared(T data);

    /**
     * 获取名字
     */
    protected abstract String getTitle(T data);

    /**
     * 获取排序id
     */
    protected abstract int getRoomSortId(T data);

    /**
     * 获取激活时间
     */
    protected abstract long getActiveTime(T data);

    /**
     * 获取图标的网络url
     */
    protected abstract String getIconUrl(T data);

    /**
     * 是否上报
     */
    protected abstract boolean shouldReport(T data);

    /**
     * 是否可见
     */
    protected abstract boolean isVisible(T data);

    /**
     * 获取解析bean
     */
    protected abstract IClientParseBean getClientParseBean(T data);

    /**
     * 获取dp 操作的数据
     */
    protected abstract IClientParseBean getDpOperateParse(T data);


    /**
     * 更新面板数据中的状态信息
     */
    protected void updateStatusTip(T data, HomeItemUIBean homeItem) {
        // Error text takes precedence over online state. While online, switch status 1 and 2 map
        // to on and off, -1 falls back to the offline text, and any other value shows the online
        // text.
        String statusTip;
        if (isBitSet(getErrorCode(data))) {
            statusTip = AppContextHolder.getAppContext().getResources().getString(R.string.update_notify_title);
        } else {
            if (homeItem.isOnline()) {
                int switchStatus = homeItem.getSwitchStatus();
                if (switchStatus != -1) {
                    switch (switchStatus) {
                        case 1:
                            statusTip = AppContextHolder.getAppContext().getResources().getString(R.string.device_on);
                            break;
                        case 2:
                            statusTip = AppContextHolder.getAppContext().getResources().getString(R.string.device_off);
                            break;
                        default:
                            statusTip = AppContextHolder.getAppContext().getResources().getString(R.string.ty_smart_scene_device_online);
                    }
                } else {
                    statusTip = AppContextHolder.getAppContext().getResources().getString(R.string.ty_smart_scene_device_offline);
                }
            } else {
                statusTip = AppContextHolder.getAppContext().getResources().getString(R.string.ty_smart_scene_device_offline);
            }
        }
        homeItem.setStatusTip(statusTip);
    }

    /**
     * 从model数据中填充model 数据到 uidto数据中
     */
    private void fillItemFields(T data, HomeItemUIBean hi) {
        // A null model leaves the UI bean untouched. The order matters: online is set before the
        // switch status, because the dp UI beans copy the online flag.
        if (data == null) {
            return;
        }
        hi.setActiveTime(getActiveTime(data));
        hi.setRoomSortId(getRoomSortId(data));
        hi.setTitle(getTitle(data));
        hi.setShared(isShared(data));
        hi.setOnline(isOnline(data));
        if (listener != null) {
            // The show-all flag is looked up by the UI bean's id, so it survives across refreshes
            // of the same item.
            hi.setShowAllSubItems(listener.isShowAllSubItems(hi.getId()));
        }
        hi.setErrorCode(getErrorCode(data));
        hi.setIconUrl(getIconUrl(data));
        fillRoomBelong(hi, data);
        IClientParseBean iClientParseBean = getClientParseBean(data);
        if (iClientParseBean != null) {
            fillSwitchStatus(iClientParseBean, hi);
        }
    }

    /**
     * Returns true when any visible model has a non-zero error code, even if its lowest bit, which
     * decides the update text, is clear.
     */
    public final boolean refreshHomeItems() {
        if (null == listener) {
            return false;
        }
        boolean hasOTA = false;
        List<T> items = getAllItems();
        List<String> needReportList = new ArrayList<>();
        for (T data : items) {
            // A UI bean is created before the visibility check, so an invisible model's bean is
            // added and then immediately removed, which also clears any earlier one for that id.
            HomeItemUIBean hi = findOrCreateItem(getItemId(data), listener.getHomeItems());
            if (!isVisible(data)) {  // 屏蔽不可见的model
                listener.getHomeItems().remove(hi);
                continue;
            }
            fillItemFields(data, hi);
            if (getErrorCode(data) != 0) {
                hasOTA = true;
            }
            updateStatusTip(data, hi);
            if (shouldReport(data)) { //上报
                needReportList.add(getItemKey(data));
            }
        }

        // Reporting needs both Bluetooth and location enabled. With Bluetooth on but location off,
        // the listener is told instead. With Bluetooth off, nothing happens.
        if (!needReportList.isEmpty()) {
            if (listener.isBluetoothEnabled() && listener.isLocationEnabled()) {
                reporter.addScanLinkTasks(JSONArray.toJSONString(needReportList));
            } else if (listener.isBluetoothEnabled() && !listener.isLocationEnabled()) { //GPS定位没有打开
                listener.onLocationDisabled();
            }
        }
        return hasOTA;
    }


    /**
     * 局部更新某个设备的数据
     */
    public final void refreshItem(T data, boolean isLocal) {
        // Updates only the online flag and the status tip, not the other fields. findOrCreateItem
        // never returns null, so a missing UI bean is created here.
        if (data == null || listener == null) {
            return;
        }
        HomeItemUIBean hi = findOrCreateItem(getItemId(data), listener.getHomeItems());
        if (hi != null) {
            hi.setOnline(isOnline(data));
            updateStatusTip(data, hi);
            listener.notifyDataChanged(false, false);
        }
    }


    /**
     * 是否为通用网关下的设备
     */
    public static boolean isMeshGroup(GroupBean deviceBean) {
        // True when the group has a non-empty mesh id and type 1.
        return !TextUtils.isEmpty(deviceBean.getMeshId()) && deviceBean.getType() == 1;
    }

    /**
     * 通过device刷新item
     */
    public final void refreshItemByObject(Object device) {
        if (device == null || listener == null) {
            return;
        }
        // The model is resolved by the subclass from the raw object. Unknown objects are ignored
        // without touching the UI list.
        T data = findItemByObject(device);
        if (data == null) {
            return;
        }
        HomeItemUIBean hi = findOrCreateItem(getItemId(data), listener.getHomeItems());
        if (hi != null) {
            fillItemFields(data, hi);
            updateStatusTip(data, hi);
            listener.notifyDataChanged(false, false);
        }
    }


    /**
     * 将dp数据更新到对应的T数据中
     */
    public final boolean applyDpJsonToItem(T data, String dataPointMap) {
        // Unlike the other refresh methods, this uses findItem, so it never creates a UI bean. It
        // returns false when the item is absent or has neither operable dps nor a switch. It
        // returns true otherwise, even when no value changed, in which case no redraw is sent.
        if (data == null || listener == null) {
            return false;
        }
        String itemId = getItemId(data);
        HomeItemUIBean hi = findItem(itemId, listener.getHomeItems());
        if (hi == null) {
            return false;
        }
        IClientParseBean iClientParseBean = getDpOperateParse(data);
        //不属于可操作类型
        if (iClientParseBean == null || (!iClientParseBean.hasDpOperate() && !iClientParseBean.hasSwitch())) {
            return false;
        }
        if (parseAndApplyDp(iClientParseBean, dataPointMap)) {
            applyClientParse(data, iClientParseBean, hi);
            updateStatusTip(data, hi);
            listener.notifyDataChanged(false, false);
        }
        return true;
    }

    /**
     * 应用数据的缓存
     */
    static boolean applyDpMap(IClientParseBean iClientParseBean, LinkedHashMap<String, Object> dpMap) {
        // applyDpValue is evaluated before "|| updated", so every dp in the list is still written
        // after the first change is found. Swapping the operands would skip the later dps once one
        // had changed.
        boolean updated = false;
        List<IDpParseBean> dpParseBeanList = iClientParseBean.getDpParseBeanList();
        for (IDpParseBean dpParse : dpParseBeanList) {
            if (applyDpValue(dpParse, dpMap) || updated) {
                updated = true;
            }
        }
        return updated;
    }


    /**
     * Returns true and stores the new value only when the map has the dp id and the value differs.
     */
    static boolean applyDpValue(IDpParseBean dpParse, LinkedHashMap<String, Object> dpMap) {
        String dpId = dpParse.getDpId();
        boolean updated = false;
        if (dpMap.containsKey(dpId)) {
            Object obj = dpMap.get(dpId);
            Object oldValue = dpParse.getCurDpValue();
            // Compares with null handling. A map value of null replaces a non-null old value,
            // while null over null counts as unchanged.
            if (obj == null ? oldValue != null : !obj.equals(oldValue)) {
                updated = true;
                dpParse.updateCurDpValue(obj);
            }
        }
        return updated;
    }

    /**
     * 应用数据缓存
     */
    static boolean parseAndApplyDp(IClientParseBean iClientParseBean, String dataPointMap) {
        boolean updated = false;
        // The JSON is parsed into an insertion-ordered map once and shared by the operable dps and
        // the switch dp. For example, {"1":true} with switch dp "1" currently false updates the
        // switch and returns true.
        LinkedHashMap<String, Object> dpMap = JSONObject.parseObject(dataPointMap, new TypeReference<LinkedHashMap<String, Object>>() {
        });
        if (iClientParseBean.hasDpOperate()) {
            if (applyDpMap(iClientParseBean, dpMap)) {
                updated = true;
            }
        }
        if (iClientParseBean.hasSwitch()) {
            IDpParseBean dpParseBean = iClientParseBean.getSwitchDpParseBean();
            // The switch dp is applied even if an operable dp with the same id was already updated
            // from the same map.
            if (applyDpValue(dpParseBean, dpMap) || updated) {
                updated = true;
            }
        }
        return updated;
    }

    /**
     * 通过id寻找出一个bean
     */
    private static HomeItemUIBean findOrCreateItem(String id, List<HomeItemUIBean> items) {
        // Appends the new bean to the listener's shared list, so callers change that list as a
        // side effect.
        HomeItemUIBean hi = findItem(id, items);
        if (hi == null) {
            hi = new HomeItemUIBean();
            hi.setId(id);
            items.add(hi);
        }
        return hi;
    }

    private static HomeItemUIBean findItem(String id, List<HomeItemUIBean> items) {
        for (HomeItemUIBean h : items) {
            // Calls equals on each stored id, so every UI bean in the list needs a non-null id,
            // which findOrCreateItem always sets.
            if (h.getId().equals(id)) {
                return h;
            }
        }
        return null;
    }

    static void fillDeviceUiBeans(IClientParseBean iClientParseBean, HomeItemUIBean homeItem) {
        // Reuses the item's existing list when it has one, clearing it first. Otherwise a new list
        // is created and attached at the end.
        List<ClientDpUiBean> uiBeans = homeItem.getDeviceUiBeanList();
        if (uiBeans == null) {
            uiBeans = new ArrayList<>();
        } else {
            uiBeans.clear();
        }
        // At most the first four dp parse beans become UI entries. For example, with six dps only
        // indices 0 to 3 are shown.
        int cnt = iClientParseBean.getDpParseBeanList().size();
        if (cnt > 4) cnt = 4;
        AbsIconFontService absIconFontService = (AbsIconFontService) AppContextHolder.getInstance().findService(AbsIconFontService.class.getName());
        for (int i = 0; i < cnt; i++) {
            IDpParseBean dpParse = iClientParseBean.getDpParseBeanList().get(i);
            ClientDpUiBean item = new ClientDpUiBean();
            item.setSwitchStatus(iClientParseBean.getSwitchStatus());
            item.setStatus(dpParse.getStatus());
            item.setTitle(dpParse.getName());
            item.setParentId(homeItem.getId());
            // Copies the parent's online flag, so fillItemFields sets online before it reaches
            // fillSwitchStatus.
            item.setOnline(homeItem.isOnline());
            item.setId(dpParse.getDpId());
            item.setIndex(i);
            item.setBoolDp("bool".equals(dpParse.getType()));
            // Icon-font content is filled only when the icon font service is registered. Otherwise
            // the entry has none.
            if (absIconFontService != null) {
                item.setIconFontContent(absIconFontService.getIconFontContent(dpParse.getIconFont()));
            }
            uiBeans.add(item);
        }
        homeItem.setDeviceUiBeanList(uiBeans);
    }


    /**
     * Only the statuses 0, 1 and 2 are copied. Any other value leaves the UI bean's previous
     * switch status in place.
     */
    static void fillSwitchStatus(IClientParseBean iClientParseBean, HomeItemUIBean homeItem) {
        if (iClientParseBean.hasDpOperate()) {
            fillDeviceUiBeans(iClientParseBean, homeItem);
        } else {
            homeItem.setDeviceUiBeanList(null);
        }

        switch (iClientParseBean.getSwitchStatus()) {
            case 0:
                homeItem.setSwitchStatus(0);
                break;
            case 1:
                homeItem.setSwitchStatus(1);
                break;
            case 2:
                homeItem.setSwitchStatus(2);
                break;
        }
    }

    /**
     * Tests only the lowest bit. For example, an error code of 3 gives true and 2 gives false.
     * updateStatusTip shows the update text for true.
     */
    public static boolean isBitSet(long x) {
        return (x & 1) > 0;
    }
}
