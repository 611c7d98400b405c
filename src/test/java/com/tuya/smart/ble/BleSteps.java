/*
 * logIn signs in, loads the homes and waits for home 1001 to be current. scan asks the registered
 * BleConfigService for devices and collects them by id until two are found. pairLamp collects
 * config events from the SDK bus, scans, starts the LAMP config and checks the result is SUCCESS.
 * It then loads home 1001's detail and returns the event's uuid suffix as the devId. Every wait
 * goes through await.
 */
package com.tuya.smart.ble;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.ble.api.BleConfigService;
import com.tuya.smart.ble.api.OnScanListener;
import com.tuya.smart.ble.api.ScanDeviceBean;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.family.FamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.TuyaSdk;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import unnamed.AppContextHolder;
import unnamed.ConfigProcessEventModel;
import unnamed.SingleBleHelper;

/** The steps the BLE tests share: log-in and home, a scan through the registered service, a pairing. */
public class BleSteps {
    static final String LAMP = "7a3c91e04b5d26f8a1c3e5d7092b4f61";
    static final String PLUG = "bwplug0002a7c4e9";

    /** The config events of the bus, by uuid. */
    public static class Events {
        /**
         * A later event for the same uuid replaces the earlier one.
         */
        final Map<String, ConfigProcessEventModel> byUuid = new HashMap<>();

        public void onEvent(ConfigProcessEventModel event) {
            byUuid.put(event.getUuid(), event);
        }
    }

    /** Runs the main looper, its clock going on, until the condition holds (at most 200 s of its time). */
    public static void await(Callable<Boolean> condition) throws Exception {
        // Gives up once i passes 2000: 2001 rounds of 100 ms make about 200 s of looper time, but
        // only about 10 s of real sleep.
        for (int i = 0; !condition.call(); i++) {
            if (i > 2000) {
                throw new AssertionError("timed out");
            }
            // idleFor moves the main looper's clock forward, so delayed posts such as timeouts
            // fire without real waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
    }

    public static void logIn() throws Exception {
        boolean[] done = {false};
        TuyaHomeSdk.getUserInstance().loginWithPhonePassword("1", "5550100001", "alice123", new ILoginCallback() {
            public void onSuccess(User user) {
                done[0] = true;
            }

            public void onError(String code, String error) {
                throw new AssertionError(code);
            }
        });
        await(() -> done[0]);
        // The service is looked up under the abstract class's name, and the cast needs the
        // registered instance to be a FamilyService.
        FamilyService family = (FamilyService) AppContextHolder.getInstance().findService(AbsFamilyService.class.getName());
        family.loadHomes();
        // Home 1001 is the one pairLamp later loads.
        await(() -> family.getCurrentHomeId() == 1001);
    }

    /** The devices that the app's BLE scan finds, by their id (uuid). */
    static Map<String, ScanDeviceBean> scan() throws Exception {
        Map<String, ScanDeviceBean> found = new HashMap<>();
        BleConfigService service = (BleConfigService) AppContextHolder.getInstance().findService(BleConfigService.class.getName());
        service.startLeScan(true, new OnScanListener() {
            public void onScanStart() {
            }

            public void onNewDevice(ScanDeviceBean bean) {
                found.put(bean.getId(), bean);
            }

            public void onScanStop() {
            }

            public void onScanOver() {
            }
        });
        // Waits for exactly two devices; with a third one found the wait would time out.
        await(() -> found.size() == 2);
        service.stopLeScan();
        return found;
    }

    /** Pairs the found lamp into the current home; its devId once the home's detail holds it. */
    public static String pairLamp() throws Exception {
        Events events = new Events();
        // Registered before the scan and config start, so no event is missed.
        TuyaSdk.getEventBus().register(events);
        // Scans afresh, so pairLamp needs only a prior logIn.
        scan();
        SingleBleHelper.startConfig(LAMP);
        await(() -> events.byUuid.containsKey(LAMP));
        // Unregistered so that later config events no longer reach this collector.
        TuyaSdk.getEventBus().unregister(events);
        assertEquals(ConfigProcessEventModel.ConfigStatus.SUCCESS, events.byUuid.get(LAMP).getStatus());
        boolean[] loaded = {false};
        // Loads the home detail before returning, and BlePairTest reads the device bean right
        // after pairing.
        TuyaHomeSdk.newHomeInstance(1001).getHomeDetail(new ITuyaHomeResultCallback() {
            public void onSuccess(HomeBean home) {
                loaded[0] = true;
            }

            public void onError(String code, String error) {
                throw new AssertionError(code);
            }
        });
        await(() -> loaded[0]);
        return events.byUuid.get(LAMP).getUuidSuffix();
    }
}
