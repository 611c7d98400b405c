/*
 * Adapts the home SDK's device beans to the generic home-item loader so that devices appear as
 * list entries. Devices come from the current home: its own devices first, then shared ones. Each
 * device has two identifiers: the "dev-" prefixed id used for UI beans, which findById resolves
 * back to a bean, and the bare devId used for reporting and lookup by object. Online state and
 * status text depend on the transport type: classic Bluetooth checks phone settings and the link
 * reporter, BLE mesh checks the product attribute bit and the data-point age, and all other
 * devices use the bean's online flag.
 */
package unnamed;

import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ProductBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Lookups by key or id scan a freshly built list from getAllItems on each call, so they always see
 * the current home's devices.
 */
public class DeviceItemLoader extends HomeItemLoader<DeviceBean> {
    @Override
    public DeviceBean findById(String key) {
        return findDeviceByKey(key);
    }

    @Override
    public String getItemId(DeviceBean data) {
        // The UI bean id is prefixed, unlike getItemKey, so that findById and findItem in the base
        // class line up on "dev-"+devId.
        return buildItemKey(data);
    }

    @Override
    public String getItemKey(DeviceBean data) {
        // The bare devId is what refreshHomeItems collects for the Bluetooth scan report.
        return getDeviceId(data);
    }

    @Override
    public DeviceBean findItemByObject(Object device) {
        // Expects a bare devId (or any object whose String.valueOf is one), not the prefixed key.
        return findDeviceByDevId(device);
    }

    @Override
    protected boolean isOnline(DeviceBean data) {
        return isDeviceOnline(data);
    }

    @Override
    protected int getRoomSortId(DeviceBean data) {
        return getDisplayOrder(data);
    }

    @Override
    protected long getActiveTime(DeviceBean data) {
        return getTimestamp(data);
    }

    /**
     * Own devices are added before shared ones, so list order follows that. An empty list is
     * returned when the current home id has no cached HomeBean.
     */
    public List<DeviceBean> getAllItems() {
        List<DeviceBean> beans = new CopyOnWriteArrayList<>();
        HomeBean currentHome = TuyaHomeSdk.getDataInstance().getHomeBean(familyService.getCurrentHomeId());
        if (currentHome != null) {
            beans.addAll(currentHome.getDeviceList());
            beans.addAll(currentHome.getSharedDeviceList());
        }
        return beans;
    }

    protected long getErrorCode(DeviceBean data) {
        return data.getErrorCode();
    }

    public DeviceBean findDeviceByDevId(Object device) {
        String devId = String.valueOf(device);
        List<DeviceBean> deviceBeanList = getAllItems();
        for (DeviceBean deviceBean : deviceBeanList) {
            // Calls equals on the bean's devId, so it relies on every bean having a non-null
            // devId.
            if (deviceBean.getDevId().equals(devId)) {
                return deviceBean;
            }
        }
        return null;
    }

    public String buildItemKey(DeviceBean data) {
        return "dev-" + getDeviceId(data);
    }

    @Override
    public List<String> getItemKeys() {
        List<String> result = new ArrayList<>();
        for (DeviceBean deviceBean : getAllItems()) {
            result.add(buildItemKey(deviceBean));
        }
        return result;
    }


    /**
     * Tests bit 0x1000 of the product attribute. Without a product bean the device is treated as
     * lacking the bit.
     */
    private static boolean hasLowPowerAttribute(DeviceBean data) {
        if (data.getProductBean() != null) {
            long attribute = data.getProductBean().getAttribute();
            return (attribute & 0x1000L) != 0;
        } else {
            return false;
        }
    }

    /**
     * True only when the same 0x1000 attribute bit is set and the device also reports itself as
     * Wi-Fi. updateStatusTip then shows an empty tip for it.
     */
    private static boolean isWifiMeshDevice(DeviceBean deviceBean) {
        ProductBean productBean = deviceBean.getProductBean();
        if (productBean != null) {
            long attribute = deviceBean.getProductBean().getAttribute();
            return (attribute & 0x1000) != 0 && deviceBean.isWifiDevice();
        } else {
            return false;
        }
    }


    /**
     * Whole hours are computed by integer division, so 24 h 59 min since the last dp time gives 24
     * and still counts as recent. 25 h gives false.
     */
    private static boolean isRecentlyUpdated(DeviceBean deviceBean) {
        long currentTime = System.currentTimeMillis();
        long lastUpdateTime = deviceBean.getDpMaxTime();
        long hours = (currentTime - lastUpdateTime) / (60 * 60 * 1000);
        return hours <= 24;
    }

    protected boolean isDeviceOnline(DeviceBean data) {
        boolean isOnline = false;
        if (data.isBluetooth()) {
            // Bluetooth devices count as offline whenever Bluetooth or location is off; otherwise
            // online only when the BLE link reports state 12.
            if (listener.isBluetoothEnabled() && listener.isLocationEnabled()) {
                int status = reporter.queryLinkOnlineStatus(data.getDevId());
                isOnline = 12 == status;
            }
        } else {
            // For BLE mesh, the low-power bit takes precedence: such devices are online only if a
            // data point arrived recently. Mesh-over-Wi-Fi devices use cloud state. All other
            // devices use the plain online flag.
            if (data.isBleMesh()) {
                if (hasLowPowerAttribute(data)) {
                    isOnline = isRecentlyUpdated(data);
                } else if (data.isBleMeshWifi()) {
                    isOnline = data.isCloudOnline();
                } else {
                    isOnline = data.getIsOnline();
                }
            } else {
                isOnline = data.getIsOnline();
            }
        }
        return isOnline;
    }

    @Override
    protected String getIconUrl(DeviceBean data) {
        return data.getIconUrl();
    }

    /**
     * Relies on hi.isOnline() having been set already, as fillItemFields and refreshItem do before
     * calling this. For an offline Bluetooth device the tip names the first missing prerequisite:
     * Bluetooth, then location, otherwise the generic offline text.
     */
    @Override
    protected void updateStatusTip(DeviceBean data, HomeItemUIBean hi) {
        if (data.isBluetooth() && !hi.isOnline()) {
            if (!listener.isBluetoothEnabled()) {
                hi.setStatusTip(AppContextHolder.getAppContext().getResources().getString(R.string.bluetooth_off));
            } else if (!listener.isLocationEnabled()) {
                hi.setStatusTip(AppContextHolder.getAppContext().getResources().getString(R.string.ty_gprs_locate));
            } else {
                hi.setStatusTip(AppContextHolder.getAppContext().getResources().getString(R.string.device_bluetooth_offline));
            }
        } else if (data.isBleMesh() && !data.isBleMeshWifi()) {
            hi.setStatusTip(buildMeshStatusText(data));
        } else {
            if (isWifiMeshDevice(data)) {
                hi.setStatusTip("");
            } else {
                super.updateStatusTip(data, hi);
            }
        }
    }

    /**
     * Starts from local-online, then cloud-online, then offline text. Low-power devices override
     * it: with a dp within the last 24 h (86,400,000 ms, inclusive) they show the low-power state
     * text, otherwise the abnormal text.
     */
    private String buildMeshStatusText(DeviceBean data) {
        // ble网关的显示
        String meshStatus = data.getIsLocalOnline() ? AppContextHolder.getAppContext().getText(R.string.ty_mesh_ble_status_local_online).toString() : (data.getIsOnline() ? AppContextHolder.getAppContext().getText(R.string.ty_mesh_ble_status_cloud_online).toString() : AppContextHolder.getAppContext().getText(R.string.ty_mesh_ble_status_offline).toString());
        if (hasLowPowerAttribute(data)) {
            L.d("DevDataManager", System.currentTimeMillis() + "  " + (System.currentTimeMillis() - data.getDpMaxTime()));
            if (System.currentTimeMillis() - data.getDpMaxTime() <= 24 * 60 * 60 * 1000) {
                meshStatus = AppContextHolder.getAppContext().getString(R.string.ty_mesh_ble_lowpower_state);
                Integer batteryValue = null;
                try {
                    // The value under dp key "100" is cast to Integer. 0 selects the no-state
                    // text, 1 to 10 selects the low-power text, and larger values keep the
                    // low-power state text. A failed cast is caught and also keeps that text.
                    batteryValue = (Integer) data.getDps().get("100");
                    if (batteryValue != null && batteryValue <= 10) {
                        if (batteryValue == 0) {
                            meshStatus = AppContextHolder.getAppContext().getString(R.string.bluemesh_lowpower_no_state);
                        } else {
                            meshStatus = AppContextHolder.getAppContext().getString(R.string.low_power);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                meshStatus = AppContextHolder.getAppContext().getString(R.string.state_abnormal);
            }
        }
        return meshStatus;
    }

    protected int getDisplayOrder(DeviceBean data) {
        return data.getDisplayOrder();
    }

    protected boolean isShared(DeviceBean data) {
        return data.getIsShare();
    }

    @Override
    protected String getTitle(DeviceBean data) {
        return data.getName();
    }

    protected long getTimestamp(DeviceBean data) {
        return data.getTime();
    }


    /**
     * Keys of length 4 or less, including exactly "dev-", return null. For example, "dev-abc"
     * becomes id "abc", which is then compared null-safely with each devId.
     */
    public DeviceBean findDeviceByKey(String key) {
        if (key == null || key.length() <= "dev-".length()) {
            return null;
        }
        String id = key.substring("dev-".length(), key.length());
        for (DeviceBean d : getAllItems()) {
            if (TextUtils.equals(id, d.getDevId())) {
                return d;
            }
        }
        return null;
    }

    @Override
    protected void fillRoomBelong(HomeItemUIBean hi, DeviceBean data) {
        // Returns without clearing the existing room ids when no family data is available yet.
        if (listener.getFamilyData() == null) {
            return;
        }
        List<RoomBean> roomList = listener.getFamilyData().getHomeBean().getRooms();
        List<Long> ids = hi.getRoomBelongList();
        // The list is rebuilt from scratch. Every room containing the device adds its id, and
        // setRoomBelong runs per matching room, so the last matching room's name remains.
        ids.clear();
        boolean hasRoom = false;
        for (RoomBean room : roomList) {
            List<DeviceBean> devices = room.getDeviceList();
            hasRoom = false;
            for (DeviceBean d : devices) {
                if (d.getDevId().equals(data.getDevId())) {
                    hasRoom = true;
                    ids.add(room.getRoomId());
                    break;
                }
            }
            if (hasRoom) {
                hi.setRoomBelong(room.getName());
            }
        }
    }

    /**
     * Throws on a null key, unlike findDeviceByKey.
     */
    public boolean isDeviceKey(String key) {
        return key.startsWith("dev-");
    }

    public Object stripKeyPrefix(String key) {
        return key.substring("dev-".length());
    }


    @Override
    protected IClientParseBean getClientParseBean(DeviceBean data) {
        if (deviceService != null) {
            return deviceService.updateDeviceParseData(data);
        }
        return null;
    }

    @Override
    protected void applyClientParse(DeviceBean data, IClientParseBean iClientParseBean, HomeItemUIBean hi) {
        fillSwitchStatus(iClientParseBean, hi);
    }

    /**
     * Returns the per-device operable parse data that applyDpJsonToItem updates in place. It is
     * null without the device service.
     */
    @Override
    protected IClientParseBean getDpOperateParse(DeviceBean data) {
        if (deviceService != null) {
            return deviceService.getDeviceParse(data.getDevId());
        }
        return null;
    }

    public String getDeviceId(DeviceBean data) {
        if (data != null) {
            return data.getDevId();
        }
        return "";
    }

    /**
     * Unnamed devices are hidden. refreshHomeItems removes their UI beans from the list.
     */
    protected boolean isVisible(DeviceBean data) {
        return hasName(data);
    }

    /**
     * 只上报不在线的非虚拟蓝牙设备
     */
    protected boolean shouldReport(DeviceBean data) {
        boolean ble = false;
        if (data != null) {
            ble = data.isBluetooth();
            if (!ble) {
                return false;
            } else {
                if (data.isVirtual()) {
                    return false;
                } else {
                    return !isDeviceOnline(data);
                }
            }
        }
        return true;
    }

    protected boolean hasName(DeviceBean data) {
        return data != null && !TextUtils.isEmpty(data.getName());
    }

}
