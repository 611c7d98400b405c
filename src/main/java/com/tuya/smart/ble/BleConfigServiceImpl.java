/*
 * Bridges the BLE scanner to the config pages. startLeScan installs a raw scan listener whose
 * adverts BleConfigRouter turns into ScanDeviceBeans, passing only non-null ones on; stopLeScan
 * removes it and stops the scanner. The two other methods forward device details and config steps
 * as events.
 */
package com.tuya.smart.ble;

import com.alibaba.fastjson.JSON;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.tuya.smart.ble.api.BleConfigService;
import com.tuya.smart.ble.api.OnScanListener;
import com.tuya.smart.ble.api.ScanDeviceBean;
import com.tuya.smart.ble.manager.BLEScanner;
import com.tuya.smart.blescan.ScanLeBean;

import unnamed.BleConfigRouter;
import unnamed.ConfigEventPoster;

/** The BLE module's config service: a scan whose adverts BleConfigRouter classifies, and the config events. */
public class BleConfigServiceImpl extends BleConfigService {
    private final BleConfigRouter router = new BleConfigRouter();

    @Override
    public void startLeScan(boolean firstScan, final OnScanListener listener) {
        // Each scan replaces the scanner's single raw listener, so only the latest OnScanListener
        // hears found devices.
        BLEScanner.getInstance().setRawListener(new SearchResponse() {
            public void onSearchStarted() {
            }

            public void onDeviceFounded(SearchResult device) {
                ScanDeviceBean bean = router.toScanDevice(new ScanLeBean(device.scanRecord, device.name, device.address, device.rssi));
                // The router gives null for adverts it does not take; those are dropped.
                if (bean != null) {
                    listener.onNewDevice(bean);
                }
            }

            public void onSearchStopped() {
            }

            public void onSearchCanceled() {
            }
        });
        listener.onScanStart();
        BLEScanner.getInstance().startScan();
    }

    @Override
    public void stopLeScan() {
        // Cleared before stopping so no late results reach the old listener.
        BLEScanner.getInstance().setRawListener(null);
        BLEScanner.getInstance().stopScan();
    }

    @Override
    public void updateDeviceInfo(String data) {
        // The JSON string is parsed back into a ScanDeviceBean before posting.
        ConfigEventPoster.postScanDevice(JSON.parseObject(data, ScanDeviceBean.class));
    }

    @Override
    public void sendConfigProcess(String devId, String uuid, int status, String name, String msg) {
        ConfigEventPoster.postConfigStatus(devId, uuid, name, status, msg);
    }
}
