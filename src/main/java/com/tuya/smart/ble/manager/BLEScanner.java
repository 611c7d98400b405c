package com.tuya.smart.ble.manager;

import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.tuya.smart.ble.bean.BLEScanDevBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.BleClientHolder;
import unnamed.BleScanParser;

/**
 * The single-BLE scanner: parses each advert and keeps the unbound devices and the bound ones that are
 * not linked yet; a new bound device tells the listeners, the scan's stop too.
 */
public class BLEScanner {
    /** Told when the scan stops and when the list of found bound devices changes. */
    public interface OnScanListener {
        void onScanStopped();

        void onBoundDevicesChanged();
    }

    private static final BLEScanner INSTANCE = new BLEScanner();
    private final List<OnScanListener> listeners = new ArrayList<>();
    private final List<BLEScanDevBean> unbound = new ArrayList<>();
    private final List<BLEScanDevBean> bound = new ArrayList<>();
    /**
     * Uuids of linked devices: found() ignores their adverts until removeLinked takes them out
     * again.
     */
    private final Set<String> linked = new HashSet<>();
    private SearchResponse rawListener;
    private boolean scanning;

    public static BLEScanner getInstance() {
        return INSTANCE;
    }

    public void addListener(OnScanListener listener) {
        listeners.add(listener);
    }

    /** The device (uuid) is looked for again. */
    public void removeLinked(String uuid) {
        linked.remove(uuid);
    }

    /** The device (uuid) is linked: the scan leaves it out. */
    public void addLinked(String uuid) {
        // Dropped from both lists, because the scan may have heard the device as bound or as
        // unbound.
        linked.add(uuid);
        remove(bound, uuid);
        remove(unbound, uuid);
    }

    public List<BLEScanDevBean> getUnboundDevices() {
        // A copy, so callers can't change the scanner's own list.
        return new ArrayList<>(unbound);
    }

    public List<BLEScanDevBean> getBoundDevices() {
        return new ArrayList<>(bound);
    }

    /** Each advert also goes to this listener (the config service's scan). */
    public void setRawListener(SearchResponse rawListener) {
        this.rawListener = rawListener;
    }

    public void startScan() {
        // A second start while scanning is ignored, so only one search runs at a time.
        if (scanning) {
            return;
        }
        scanning = true;
        BleClientHolder.getInstance().getClient().search(new SearchResponse() {
            public void onSearchStarted() {
            }

            public void onDeviceFounded(SearchResult device) {
                found(device);
            }

            // A normal end and a cancel both go through stopScan, whose guard lets listeners hear
            // onScanStopped once per scan.
            public void onSearchStopped() {
                stopScan();
            }

            public void onSearchCanceled() {
                stopScan();
            }
        });
    }

    /**
     * A config started. What the scan found stays until each device is configured (addLinked(uuid)
     * drops it), as a scan that keeps hearing the adverts would keep it.
     */
    public void onConfigStart() {
    }

    public void stopScan() {
        // The guard makes repeat calls no-ops, including the search's own stop callback after
        // stopSearch.
        if (scanning) {
            scanning = false;
            BleClientHolder.getInstance().getClient().stopSearch();
            // A copy is iterated, so a listener may add listeners while it is being told.
            for (OnScanListener listener : new ArrayList<>(listeners)) {
                listener.onScanStopped();
            }
        }
    }

    public boolean isScanning() {
        return scanning;
    }

    private void found(SearchResult device) {
        // The raw listener hears every advert, non-Tuya and linked ones included.
        if (rawListener != null) {
            rawListener.onDeviceFounded(device);
        }
        BLEScanDevBean bean = BleScanParser.parseScanBeanWithServiceId(device.name, device.address, device.rssi, device.scanRecord);
        if (!bean.isTuyaDevice || linked.contains(bean.devUuId)) {
            return;
        }
        // Any earlier bean with the same uuid is replaced, so each device is listed once with its
        // latest advert.
        remove(bean.isBind ? bound : unbound, bean.devUuId);
        (bean.isBind ? bound : unbound).add(bean);
        // Only bound devices notify; unbound ones are read through getUnboundDevices.
        if (bean.isBind) {
            for (OnScanListener listener : new ArrayList<>(listeners)) {
                listener.onBoundDevicesChanged();
            }
        }
    }

    private static void remove(List<BLEScanDevBean> list, String uuid) {
        for (BLEScanDevBean bean : new ArrayList<>(list)) {
            // uuid must not be null; a bean whose devUuId is null never matches.
            if (uuid.equals(bean.devUuId)) {
                list.remove(bean);
            }
        }
    }
}
