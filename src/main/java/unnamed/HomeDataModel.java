/*
 * Keeps the rows in one copy-on-write list. The device and group loaders share this list through
 * dataListener, which also answers them about Bluetooth, location, home data and expanded rows.
 * load fetches the home's detail. If the home has not changed in the meantime, rebuild drops rows
 * of vanished devices and groups, lets the loaders refresh the rest, hooks mesh devices and sorts.
 * Event-bus events and mesh status changes refresh single rows. onDestroy must run to unhook this
 * model from the event bus and the mesh listeners.
 */
package unnamed;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.LocationManager;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.homepage.model.IHomepageModel;
import com.tuya.smart.homepage.model.manager.FamilyHomeDataManager;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.RoomUIBean;
import com.tuya.smart.interior.event.DpUpdateEventModel;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuyasmart.stencil.utils.CheckPermissionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The home list's data: loads the current home through the home SDK and has the device and group loaders
 * build its rows, ordered by display order, then by time. A device's dp report updates its row and the
 * rows of its groups; a device's online change (its BLE link, its mesh's status) updates its row. Posts
 * 9091 (rows changed), 9092 (ask for the location permission) and 9093 (load failed, a Result) to the
 * presenter's handler.
 */
public class HomeDataModel extends BaseModel implements IHomepageModel {
    private final DeviceItemLoader devices = new DeviceItemLoader();
    private final GroupHomeItemProvider groups = new GroupHomeItemProvider();
    /**
     * Copy-on-write, so rebuild can remove rows inside its for-each loop, and readers never see a
     * list that is half-changed by an add or remove.
     */
    private final List<HomeItemUIBean> items = new CopyOnWriteArrayList<>();
    /**
     * Ids of the rows the user expanded. They are kept across rebuilds and home changes, and the
     * loaders read them through isShowAllSubItems.
     */
    private final Set<String> expanded = new HashSet<>();
    private final AbsFamilyService familyService;
    /**
     * The home to show. 0 means none yet, and load then does nothing.
     */
    private long homeId;
    /**
     * The home whose detail last arrived. isCacheValid compares it with the family service's
     * current home.
     */
    private long loadedHomeId;
    /**
     * Makes 9092 go out at most once per model, however often the loaders report that location is
     * off.
     */
    private boolean locationAsked;

    private final FamilyHomeDataManager.OnDataGetListener dataListener = new FamilyHomeDataManager.OnDataGetListener() {
        @Override
        public boolean isBluetoothEnabled() {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // A phone with no Bluetooth adapter counts as Bluetooth off.
            return adapter != null && adapter.isEnabled();
        }

        @Override
        public boolean isLocationEnabled() {
            LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            // Either the GPS provider or the network provider being on counts as location enabled.
            return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
        }

        @Override
        public HomeManager getFamilyData() {
            // Null until the SDK holds the current home, so the loaders can tell that the data is
            // not ready.
            return HomeManager.getInstance().getHomeBean() == null ? null : HomeManager.getInstance();
        }

        @Override
        public boolean isShowAllSubItems(String id) {
            return expanded.contains(id);
        }

        @Override
        public List<HomeItemUIBean> getHomeItems() {
            return items;
        }

        @Override
        public void onLocationDisabled() {
            if (!locationAsked) {
                locationAsked = true;
                mHandler.sendEmptyMessage(9092);
            }
        }

        @Override
        public void notifyDataChanged(boolean refreshAll, boolean scroll) {
            // Both flags are ignored; every change becomes one 9091.
            changed();
        }
    };

    /** A mesh node's online change, which the mesh client manager hands to the node's listener. */
    private final IDevListener meshListener = new IDevListener() {
        @Override
        public void onStatusChanged(String devId, boolean online) {
            // The device's row is refreshed on any online change, whether it went up or down.
            devices.refreshItem(devices.findItemByObject(devId), true);
        }

        @Override
        public void onDpUpdate(String devId, String dpStr) {
        }

        @Override
        public void onRemoved(String devId) {
        }

        @Override
        public void onNetworkStatusChanged(String devId, boolean status) {
        }

        @Override
        public void onDevInfoUpdate(String devId) {
        }
    };

    public HomeDataModel(Context context, Activity activity, SafeHandler handler, CheckPermissionUtils permissionUtils) {
        super(context, handler);
        familyService = (AbsFamilyService) AppContextHolder.getInstance().findService(AbsFamilyService.class.getName());
        homeId = familyService.getCurrentHomeId();
        devices.setListener(dataListener);
        groups.setListener(dataListener);
        TuyaSdk.getEventBus().register(this);
    }

    private void changed() {
        mHandler.sendEmptyMessage(9091);
    }

    /** The current home's rows, built anew from the SDK's cache. */
    private void rebuild() {
        // These are the keys of every current device and group. A row whose id is not among them
        // is dropped before the loaders refresh.
        List<String> keys = devices.getItemKeys();
        keys.addAll(groups.getItemKeys());
        for (HomeItemUIBean item : items) {
            if (!keys.contains(item.getId())) {
                // Removing here is allowed because the copy-on-write loop walks a snapshot of the
                // list.
                items.remove(item);
            }
        }
        devices.refreshHomeItems();
        groups.refreshHomeItems();
        for (DeviceBean device : devices.getAllItems()) {
            // Only devices with a mesh id get meshListener, which carries their online changes.
            if (device.getMeshId() != null) {
                MeshClientManager.getInstance().addDevListener(device.getDevId(), meshListener);
            }
        }
        // A copy-on-write list's iterator cannot set elements, so the sort runs on a plain copy
        // that then replaces the contents.
        List<HomeItemUIBean> sorted = new ArrayList<>(items);
        Collections.sort(sorted, new Comparator<HomeItemUIBean>() {
            @Override
            public int compare(HomeItemUIBean a, HomeItemUIBean b) {
                // Rows sort by room sort id first, then by active time, both ascending. For
                // example, (2, 50), (1, 90), (1, 30) come out as (1, 30), (1, 90), (2, 50).
                int order = Integer.compare(a.getRoomSortId(), b.getRoomSortId());
                return order != 0 ? order : Long.compare(a.getActiveTime(), b.getActiveTime());
            }
        });
        items.clear();
        items.addAll(sorted);
        changed();
    }

    @Override
    public void load() {
        if (homeId == 0) {
            // No current home yet: the family service's shift to one calls setHomeId.
            return;
        }
        // The requested home is kept so that a reply arriving after setHomeId has switched homes
        // is dropped. For example, ask for home 5 and then switch to 7: home 5's detail no longer
        // matches and builds nothing.
        final long asked = homeId;
        TuyaHomeSdk.newHomeInstance(asked).getHomeDetail(new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                if (asked == homeId) {
                    loadedHomeId = asked;
                    rebuild();
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // A failure is posted as 9093 with the SDK's code and message.
                resultError(9093, errorCode, errorMsg);
            }
        });
    }

    /**
     * A refresh reloads the whole home detail, not just the rows that changed.
     */
    @Override
    public void refresh() {
        load();
    }

    @Override
    public void refreshDevices() {
        load();
    }

    @Override
    public long getHomeId() {
        return homeId;
    }

    @Override
    public void setHomeId(long homeId) {
        // The old home's rows are cleared at once, so none show under the new home while its
        // detail loads.
        this.homeId = homeId;
        items.clear();
        load();
    }

    @Override
    public void restoreState(boolean hasCache, boolean permissionGranted) {
        // Rows that are still held are rebuilt from the SDK's cache without a network call; with
        // no rows, the detail is fetched.
        if (hasCache) {
            rebuild();
        } else {
            load();
        }
    }

    @Override
    public boolean hasCache() {
        // Any row counts as a cache; isCacheValid is the separate check that the rows belong to
        // the current home.
        return !items.isEmpty();
    }

    @Override
    public boolean isCacheValid() {
        return loadedHomeId == familyService.getCurrentHomeId();
    }

    /**
     * Rooms of the shown home, or an empty list if the SDK does not hold that home yet.
     */
    @Override
    public List<RoomUIBean> getHomeItems() {
        List<RoomUIBean> rooms = new ArrayList<>();
        HomeBean home = TuyaHomeSdk.getDataInstance().getHomeBean(homeId);
        if (home != null) {
            for (RoomBean room : home.getRooms()) {
                rooms.add(new RoomUIBean(room.getRoomId(), room.getName()));
            }
        }
        return rooms;
    }

    @Override
    public List<HomeItemUIBean> getDataList() {
        return items;
    }

    @Override
    public Object resolveTarget(HomeItemUIBean item) {
        // A row maps to its DeviceBean or GroupBean by the kind of id it has; any other row gives
        // null.
        if (HomeItemUIBean.isDevice(item.getId())) {
            return devices.findById(item.getId());
        }
        return HomeItemUIBean.isGroup(item.getId()) ? groups.findById(item.getId()) : null;
    }

    @Override
    public boolean hasManagePermission() {
        // Only the shown home's admin flag counts, and a home that is not loaded gives false.
        HomeBean home = TuyaHomeSdk.getDataInstance().getHomeBean(homeId);
        return home != null && home.isAdmin();
    }

    @Override
    public void toggleExpand(List<HomeItemUIBean> list, HomeItemUIBean item, boolean show) {
        // The id set outlives the row, so the choice survives rebuilds. The row itself is flagged
        // at once, so the view does not have to wait for a rebuild.
        if (show) {
            expanded.add(item.getId());
        } else {
            expanded.remove(item.getId());
        }
        item.setShowAllSubItems(show);
        changed();
    }

    /** A device's dp report: its row, and the rows of the groups it is in. */
    public void onEventMainThread(DpUpdateEventModel event) {
        devices.applyDpJsonToItem(devices.findItemByObject(event.getDevId()), event.getDps());
        // A group row is refreshed when the reporting device is one of its members, so the group's
        // shown state follows its devices.
        for (GroupBean group : groups.getAllItems()) {
            if (group.getDevIds().contains(event.getDevId())) {
                groups.refreshItemByObject(group.getId());
            }
        }
    }

    /** A Bluetooth device's link came up or went down. */
    public void onEventMainThread(BleLinkEventModel event) {
        devices.refreshItem(devices.findItemByObject(event.getDevId()), true);
    }

    @Override
    public void onDestroy() {
        // The bus keeps a reference to this model, and the mesh manager keeps one to meshListener,
        // until they are removed here.
        TuyaSdk.getEventBus().unregister(this);
        // Listeners are removed for every device, whether it is a mesh device or not.
        for (DeviceBean device : devices.getAllItems()) {
            MeshClientManager.getInstance().removeDevListener(device.getDevId(), meshListener);
        }
        super.onDestroy();
    }
}
