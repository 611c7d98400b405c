package com.tuya.smart.ble;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.sdk.TuyaSdk;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cloud.CloudRule;
import unnamed.ConfigProcessEventModel;
import unnamed.SingleBleHelper;

/**
 * A BLE+Wi-Fi peer gets the Wi-Fi and the token over BLE, comes up with the token and is found by it; with a
 * wrong password it never comes up and the provisioning times out.
 */
@RunWith(RobolectricTestRunner.class)
public class BleWifiTest {
    @Rule
    public CloudRule rule = new CloudRule();

    @Test
    public void theCredentialsReachThePeerWhichComesUpWithTheToken() throws Exception {
        BleSteps.logIn();
        String token = "AYk3w9Zp7QsecX";
        if (!rule.cloud.store().containsKey("tokens")) {
            rule.cloud.store().put("tokens", new JSONObject());
        }
        rule.cloud.store().getJSONObject("tokens").put(token, "u-alice");
        BleSteps.Events events = new BleSteps.Events();
        TuyaSdk.getEventBus().register(events);
        BleSteps.scan();

        rule.cloud.store().put("lanWifi", JSONObject.parseObject("{\"ssid\": \"HomeWifi\", \"passwd\": \"secret123\"}"));
        SingleBleHelper.startWifiConfig(BleSteps.PLUG, "HomeWifi", "wrong", token);
        BleSteps.await(() -> events.byUuid.containsKey(BleSteps.PLUG));
        assertEquals(ConfigProcessEventModel.ConfigStatus.FAIL, events.byUuid.remove(BleSteps.PLUG).getStatus2());

        SingleBleHelper.startWifiConfig(BleSteps.PLUG, "HomeWifi", "secret123", token);
        BleSteps.await(() -> events.byUuid.containsKey(BleSteps.PLUG));
        ConfigProcessEventModel event = events.byUuid.get(BleSteps.PLUG);
        assertEquals(ConfigProcessEventModel.ConfigStatus.SUCCESS, event.getStatus2());
        assertEquals("bw-" + BleSteps.PLUG, event.getUuidSuffix());
        assertEquals("BLE Wi-Fi plug", event.getExtra());
    }
}
