/*
 * Stand-in for the inuker BluetoothKit BLE client (not served by a registry): the members the app calls,
 * over the BLE peer stand-ins (cloud.BlePeer) instead of a radio. Answers and notifications come on the
 * main thread, as the real client hands them.
 */
package com.inuker.bluetooth.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleReadRssiResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import cloud.BlePeer;

/**
 * Talks to BlePeer objects in memory instead of a radio and posts most answers to the main thread;
 * the context and the service UUIDs passed in go unused.
 */
public class BluetoothClient {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, BleConnectStatusListener> statusListeners = new HashMap<>();
    private final Map<String, BleNotifyResponse> notifies = new HashMap<>();

    public BluetoothClient(Context context) {
    }

    /** Reports each peer in range, and each that comes into range until the search stops. */
    public void search(final SearchResponse response) {
        // The search runs until stopSearch and never calls onSearchStopped, unlike the library,
        // whose search ends by itself.
        BlePeer.scanner = peer -> main.post(() -> response.onDeviceFounded(new SearchResult(peer.name, peer.mac, peer.rssi, peer.advert())));
        main.post(() -> {
            response.onSearchStarted();
            for (BlePeer peer : BlePeer.all()) {
                if (peer.inRange) {
                    response.onDeviceFounded(new SearchResult(peer.name, peer.mac, peer.rssi, peer.advert()));
                }
            }
        });
    }

    public void stopSearch() {
        BlePeer.scanner = null;
    }

    public void connect(final String mac, final BleConnectOptions options, final BleConnectResponse response) {
        main.post(() -> {
            BlePeer peer = BlePeer.find(mac);
            if (peer == null || !peer.inRange) {
                // each attempt waits its time for the peer in vain
                main.postDelayed(() -> response.onResponse(Constants.REQUEST_FAILED, null),
                        (long) (options.connectRetry + 1) * options.connectTimeout);
                return;
            }
            peer.link = new BlePeer.Link() {
                public void notify(UUID character, byte[] value) {
                    main.post(() -> {
                        BleNotifyResponse notify = notifies.get(mac + character);
                        if (notify != null) {
                            notify.onNotify(BlePeer.SERVICE, character, value);
                        }
                    });
                }

                public void lost() {
                    main.post(() -> disconnect(mac));
                }
            };
            status(mac, Constants.STATUS_CONNECTED);
            response.onResponse(Constants.REQUEST_SUCCESS, new BleGattProfile(peer.services()));
        });
    }

    public void disconnect(String mac) {
        BlePeer peer = BlePeer.find(mac);
        if (peer != null && peer.link != null) {
            peer.link = null;
            status(mac, Constants.STATUS_DISCONNECTED);
        }
    }

    private BlePeer linked(String mac) {
        BlePeer peer = BlePeer.find(mac);
        return peer != null && peer.link != null ? peer : null;
    }

    private void status(String mac, int status) {
        BleConnectStatusListener listener = statusListeners.get(mac);
        if (listener != null) {
            listener.onConnectStatusChanged(mac, status);
        }
    }

    public void registerConnectStatusListener(String mac, BleConnectStatusListener listener) {
        // Keeps one listener per address, replacing any earlier one, and unregistering drops it
        // whatever listener is passed.
        statusListeners.put(mac, listener);
    }

    public void unregisterConnectStatusListener(String mac, BleConnectStatusListener listener) {
        statusListeners.remove(mac);
    }

    /**
     * Does nothing here; the library clears the device's cached services.
     */
    public void refreshCache(String mac) {
    }

    public void notify(String mac, UUID service, UUID character, BleNotifyResponse response) {
        boolean linked = linked(mac) != null;
        if (linked) {
            notifies.put(mac + character, response);
        }
        // Answers at once on the caller's thread, not posted to the main thread like the other
        // calls.
        response.onResponse(linked ? Constants.REQUEST_SUCCESS : Constants.REQUEST_FAILED);
    }

    public void write(String mac, UUID service, final UUID character, final byte[] value, final BleWriteResponse response) {
        final BlePeer peer = linked(mac);
        main.post(() -> {
            response.onResponse(peer != null ? Constants.REQUEST_SUCCESS : Constants.REQUEST_FAILED);
            if (peer != null) {
                peer.receive(value);
            }
        });
    }

    public void writeNoRsp(String mac, UUID service, UUID character, byte[] value, BleWriteResponse response) {
        write(mac, service, character, value, response);
    }

    public void readRssi(String mac, final BleReadRssiResponse response) {
        final BlePeer peer = linked(mac);
        main.post(() -> response.onResponse(peer != null ? Constants.REQUEST_SUCCESS : Constants.REQUEST_FAILED,
                peer != null ? peer.rssi : null));
    }
}
