/*
 * Part of the home SDK stand-in: the SDK's cache behind TuyaHomeSdk.getDataInstance(). It holds the homes
 * that getHomeDetail loaded, with their devices and groups, and the device listeners; a device's dp report
 * changes its cached dps and goes to its listeners and, as a DpUpdateEventModel, to the event bus.
 */
package com.tuya.smart.home.sdk;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.interior.event.DpUpdateEventModel;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import unnamed.DeviceUpdateInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class TuyaHomeDataManager {
    private final Map<Long, HomeBean> homes = new ConcurrentHashMap<>();
    private final Map<String, DeviceBean> devices = new ConcurrentHashMap<>();
    private final Map<Long, GroupBean> groups = new ConcurrentHashMap<>();
    private final Map<String, List<IDevListener>> listeners = new ConcurrentHashMap<>();

    public HomeBean getHomeBean(long homeId) {
        return homes.get(homeId);
    }

    public DeviceBean getDeviceBean(String devId) {
        return devId == null ? null : devices.get(devId);
    }

    public GroupBean getGroupBean(long groupId) {
        return groups.get(groupId);
    }

    public List<DeviceBean> getHomeDeviceList(long homeId) {
        HomeBean home = homes.get(homeId);
        return home == null ? new ArrayList<DeviceBean>() : new ArrayList<>(home.getDeviceList());
    }

    /** The devices of a mesh (their meshId). */
    public List<DeviceBean> getMeshDeviceList(String meshId) {
        List<DeviceBean> list = new ArrayList<>();
        for (DeviceBean device : devices.values()) {
            if (meshId != null && meshId.equals(device.getMeshId())) {
                list.add(device);
            }
        }
        return list;
    }

    /**
     * Keeps a home as the cloud handed it, its rooms linked to its device and group beans. A mesh node's
     * online state is the mesh's (local), so it stays over the cloud's.
     */
    void putHome(HomeBean home) {
        Map<String, DeviceBean> before = new java.util.HashMap<>(devices);
        HomeBean old = homes.put(home.getHomeId(), home);
        if (old != null) {
            for (DeviceBean device : old.getDeviceList()) {
                devices.remove(device.getDevId());
            }
            for (GroupBean group : old.getGroupList()) {
                groups.remove(group.getId());
            }
        }
        for (DeviceBean device : home.getDeviceList()) {
            if (device.getMeshId() != null && !device.isBleMeshWifi() && before.containsKey(device.getDevId())) {
                device.setIsOnline(before.get(device.getDevId()).getIsOnline());
                device.setIsLocalOnline(before.get(device.getDevId()).getIsLocalOnline());
            }
            devices.put(device.getDevId(), device);
        }
        for (GroupBean group : home.getGroupList()) {
            groups.put(group.getId(), group);
        }
        for (RoomBean room : home.getRooms()) {
            room.setDeviceList(new ArrayList<DeviceBean>());
            room.setGroupList(new ArrayList<GroupBean>());
            for (String devId : room.getDeviceIds()) {
                if (devices.containsKey(devId)) {
                    room.getDeviceList().add(devices.get(devId));
                }
            }
            for (Long groupId : room.getGroupIds()) {
                if (groups.containsKey(groupId)) {
                    room.getGroupList().add(groups.get(groupId));
                }
            }
        }
    }

    void removeGroup(long groupId) {
        GroupBean group = groups.remove(groupId);
        for (HomeBean home : homes.values()) {
            home.getGroupList().remove(group);
            for (RoomBean room : home.getRooms()) {
                room.getGroupList().remove(group);
                room.getGroupIds().remove(groupId);
            }
        }
    }

    /** A device removed from its home: it leaves the cache, and the bus tells its handles (DeviceUpdateInfo type 1). */
    void removeDevice(String devId) {
        DeviceBean device = devices.remove(devId);
        for (HomeBean home : homes.values()) {
            home.getDeviceList().remove(device);
            for (RoomBean room : home.getRooms()) {
                room.getDeviceList().remove(device);
                room.getDeviceIds().remove(devId);
            }
        }
        TuyaSdk.getEventBus().post(new DeviceUpdateInfo(devId, 1));
    }

    void addListener(String devId, IDevListener listener) {
        if (!listeners.containsKey(devId)) {
            listeners.put(devId, new CopyOnWriteArrayList<IDevListener>());
        }
        listeners.get(devId).add(listener);
    }

    void removeListener(String devId, IDevListener listener) {
        if (listeners.containsKey(devId)) {
            listeners.get(devId).remove(listener);
        }
    }

    /** A device's report of changed dps, as it reaches the SDK. */
    public void onDpUpdate(String devId, JSONObject dps) {
        DeviceBean device = devices.get(devId);
        if (device != null) {
            device.getDps().putAll(dps);
            device.setDpMaxTime(System.currentTimeMillis());
        }
        String json = dps.toJSONString();
        if (listeners.containsKey(devId)) {
            for (IDevListener listener : listeners.get(devId)) {
                listener.onDpUpdate(devId, json);
            }
        }
        TuyaSdk.getEventBus().post(new DpUpdateEventModel(devId, json));
    }
}
