/*
 * Takes the page from Wi-Fi selection to a progress step, then hands the pairing result to the
 * view. start shows the scan chooser. A type-8 ConfigEvent that carries credentials swaps in the
 * progress fragment, with those credentials and the device uuid. A ConfigProcessEventModel whose
 * uuid matches then ends in view.onConfigResult. The uuid field both filters process events and is
 * passed to the progress step, so events for other devices are dropped.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tuya.smart.bleconfig.activity.FreeWifiConfigProgressFragment;
import com.tuya.smart.bleconfig.event.ConfigProcessEvent;
import com.tuya.smart.bleconfig.view.IWifiContract;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.tuyaconfig.base.event.DevConfigChangeFragmentEvent;
import com.tuya.smart.tuyaconfig.base.fragment.ScanConfigWifiChooseFragment;

/**
 * Presenter for the Wi-Fi pairing flow that opens a scan-based Wi-Fi chooser and reports the
 * outcome straight to the view instead of showing a success page. It registers on the SDK event
 * bus in the constructor, so onDestroy() must be called to unregister it.
 */
public class FreeWifiConfigPresenter implements ConfigProcessEvent, IWifiContract.Presenter, DevConfigChangeFragmentEvent {
    private IWifiContract.View view;
    private String deviceId;
    private String deviceName;
    private String uuid;

    public FreeWifiConfigPresenter(IWifiContract.View view, String uuid) {
        this.view = view;
        this.uuid = uuid;
        this.view.setPresenter(this);
        TuyaSdk.getEventBus().register(this);
    }

    @Override
    public void start() {
        Bundle wifiBundle = new Bundle();
        ScanConfigWifiChooseFragment wifiChooseFragment = new ScanConfigWifiChooseFragment();
        // The bundle is attached before it is filled, but config_type still reaches the fragment
        // because the fragment keeps the same Bundle object.
        wifiChooseFragment.setArguments(wifiBundle);
        wifiBundle.putInt("config_type", DeviceConfigType.EZ.getType());
        this.view.initFragment(wifiChooseFragment);
    }

    @Override
    public void onDestroy() {
        TuyaSdk.getEventBus().unregister(this);

    }

    @Override
    public void onEventMainThread(ConfigEvent event) {
        // Only type 8 is handled; every other ConfigEvent type is ignored.
        if (event.getType() == 8) {
            Bundle configBundle = event.getBundle();
            if (configBundle != null) {
                Bundle bundle = new Bundle();
                // The chooser's extra_key_* entries are copied under the INTENT_CONFIG_DEV_* keys;
                // a missing entry is stored as null.
                bundle.putString("INTENT_CONFIG_DEV_SSID", configBundle.getString("extra_key_ssid"));
                bundle.putString("INTENT_CONFIG_DEV_PASSWORD", configBundle.getString("extra_key_pwd"));
                bundle.putString("INTENT_CONFIG_DEV_TOKEN", configBundle.getString("extra_key_token"));
                bundle.putString("key_device_uuid", uuid);
                FreeWifiConfigProgressFragment wifiConfigProgressFragment = new FreeWifiConfigProgressFragment();
                wifiConfigProgressFragment.setArguments(bundle);
                this.view.replaceFragment(wifiConfigProgressFragment);
            }
        }

    }

    @Override
    public void onEvent(ConfigProcessEventModel event) {
        Log.e("FreeWiFiConfigPresenter", "onEvent: " + event);
        // TextUtils.equals treats two nulls as equal, so a presenter built with a null uuid
        // accepts events whose uuid is null.
        if (TextUtils.equals(uuid, event.getUuid())) {
            deviceId = event.getUuidSuffix();
            deviceName = event.getExtra();
            // The uuids already matched, so this assignment leaves the value unchanged.
            uuid = event.getUuid();
            // Any status other than SUCCESS counts as failure. Both outcomes pass an empty
            // message, so the event's own message is not forwarded.
            if (event.getStatus() == ConfigProcessEventModel.ConfigStatus.SUCCESS) {
                view.onConfigResult(true, "", deviceId, uuid, deviceName);
            } else {
                view.onConfigResult(false, "", deviceId, uuid, deviceName);
            }
        }
    }
}
