/*
 * Runs a Wi-Fi pairing page in three steps. start shows WifiChooseFragment. A type-8 ConfigEvent
 * with the chosen credentials replaces it with the progress fragment. A ConfigProcessEventModel
 * for this device then ends in a success fragment or a failure dialog. uuid filters process events
 * and is passed to both the progress and success steps. failureDialogShown limits repeated failure
 * events to one dialog until a button is pressed or a new attempt starts. dialog keeps the last
 * one shown so onDestroy can dismiss it.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;

import com.tuya.bleconfig.R;
import com.tuya.smart.bleconfig.activity.WifiConfigProgressFragment;
import com.tuya.smart.bleconfig.activity.WifiDeviceSuccessFragment;
import com.tuya.smart.bleconfig.event.ConfigProcessEvent;
import com.tuya.smart.bleconfig.view.IWifiContract;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.tuyaconfig.base.event.DevConfigChangeFragmentEvent;
import com.tuya.smart.tuyaconfig.base.fragment.WifiChooseFragment;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.base.activity.BrowserActivity;

/**
 * Presenter for the Wi-Fi pairing flow that shows a success fragment or a failure dialog. It
 * registers on the SDK event bus when built, and onDestroy() must run to unregister it and close
 * any open dialog.
 */
public class WifiConfigPresenter implements ConfigProcessEvent, IWifiContract.Presenter, DevConfigChangeFragmentEvent {

    private IWifiContract.View view;

    /**
     * Used for strings, the dialog, starting the help page and finishing the flow; held for the
     * presenter's whole lifetime.
     */
    private Activity activity;

    private String deviceId;
    private String deviceName;
    private String uuid;

    /**
     * Set when the failure dialog opens; cleared by either dialog button and by a new progress
     * step.
     */
    private boolean failureDialogShown = false;
    private Dialog dialog;

    public WifiConfigPresenter(Activity activity, IWifiContract.View view, String uuid) {
        this.activity = activity;
        this.view = view;
        this.uuid = uuid;
        this.view.setPresenter(this);
        TuyaSdk.getEventBus().register(this);
    }

    @Override
    public void start() {
        Bundle wifiBundle = new Bundle();
        WifiChooseFragment wifiChooseFragment = new WifiChooseFragment();
        // The bundle is attached before config_type is added; the fragment keeps the same Bundle
        // object, so the value still arrives.
        wifiChooseFragment.setArguments(wifiBundle);
        wifiBundle.putInt("config_type", DeviceConfigType.EZ.getType());
        this.view.initFragment(wifiChooseFragment);
    }

    @Override
    public void onDestroy() {
        TuyaSdk.getEventBus().unregister(this);

        // Only a dialog that is still showing is dismissed; a null or already-closed one is
        // skipped.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

    }

    @Override
    public void onEventMainThread(ConfigEvent configEvent) {
        // Only type 8 is acted on; other ConfigEvent types pass through unused.
        if (configEvent.getType() == 8) {
            Bundle configBundle = configEvent.getBundle();
            if (configBundle != null) {
                Bundle bundle = new Bundle();
                bundle.putString("INTENT_CONFIG_DEV_SSID", configBundle.getString("extra_key_ssid"));
                bundle.putString("INTENT_CONFIG_DEV_PASSWORD", configBundle.getString("extra_key_pwd"));
                bundle.putString("INTENT_CONFIG_DEV_TOKEN", configBundle.getString("extra_key_token"));
                bundle.putString("key_device_uuid", uuid);
                // Starting a new attempt clears the guard, so a failure in this attempt can open
                // the dialog again.
                failureDialogShown = false;
                WifiConfigProgressFragment wifiConfigProgressFragment = new WifiConfigProgressFragment();
                wifiConfigProgressFragment.setArguments(bundle);
                this.view.replaceFragment(wifiConfigProgressFragment);
            }
        }


    }

    @Override
    public void onEvent(ConfigProcessEventModel event) {
        Log.e("WiFiConfigPresenter", "onEvent: " + event);
        // TextUtils.equals treats two nulls as equal; events for other uuids are dropped without
        // any reply.
        if (TextUtils.equals(uuid, event.getUuid())) {
            // The event's uuid suffix becomes the device id and its extra becomes the device name;
            // both are kept in fields.
            deviceId = event.getUuidSuffix();
            deviceName = event.getExtra();
            uuid = event.getUuid();
            if (event.getStatus() == ConfigProcessEventModel.ConfigStatus.SUCCESS) {
                Bundle bundle = new Bundle();
                // The same device id is stored under both gprs_id and key_deviceId.
                bundle.putString("gprs_id", deviceId);
                bundle.putString("key_deviceId", deviceId);
                bundle.putString("key_deviceName", deviceName);
                bundle.putString("key_uuid", uuid);
                // config WIFI success direction to success fragment
                WifiDeviceSuccessFragment successFragment = new WifiDeviceSuccessFragment();
                successFragment.setArguments(bundle);
                view.replaceFragment(successFragment);
            } else {
                // Any status other than SUCCESS leads here, including every non-success value of
                // ConfigStatus.
                showFailureDialog(event.getMsg());
            }
        }
    }

    private void showFailureDialog(String msg) {
        //In order to avoid showing multiple failure dialogs at the same time
        if (failureDialogShown)
            return;
        failureDialogShown = true;
        // The dialog body is inflated from config_failure_tips_layout. The title and both button
        // labels come from string resources, and the message text is empty.
        dialog = FamilyDialogUtils.showCustomViewDialog(activity,
                activity.getString(R.string.config_failure_title),
                "",
                activity.getString(R.string.ty_ez_status_failed_know),
                activity.getString(R.string.ty_ez_help), false, LayoutInflater.from(activity).inflate(R.layout.config_failure_tips_layout, null), new BooleanConfirmAndCancelListener() {

                    @Override
                    public boolean onConfirm(Object data) {
                        failureDialogShown = false;
                        // Confirm clears the guard and closes the whole activity.
                        activity.finish();
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        failureDialogShown = false;
                        // Cancel clears the guard and opens the help page, leaving this activity
                        // open.
                        openHelpPage();
                        return false;
                    }
                });
    }

    private void openHelpPage() {
        // The browser page gets its settings only through these extras, including its title from
        // the help string and a fixed address under Uri.
        Intent helpIntent = new Intent(activity, BrowserActivity.class);
        helpIntent.putExtra("Login", false);
        helpIntent.putExtra("Refresh", true);
        helpIntent.putExtra("Toolbar", true);
        helpIntent.putExtra("Title", activity.getString(R.string.ty_ez_help));
        helpIntent.putExtra("Uri", "https://app-help.example/faq/network");
        activity.startActivity(helpIntent);
    }
}
