/*
 * Runs the device-binding page for Wi-Fi provisioning over BLE. startConfig does the base-class
 * setup and then passes the stored ssid, password and token, with this device's uuid, to
 * SingleBleHelper. The base-class Wi-Fi and prepare hooks are left empty, so provisioning goes
 * only through that helper. The stopped flag, shared with the base class, lets the stop dialog
 * appear only while provisioning is still running.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.tuya.bleconfig.R;
import com.tuya.smart.tuyaconfig.base.view.IBindDeviceView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.event.DeviceConfigStatusEvent;

public class DeviceBindPresenter extends BindDevicePresenterBase implements DeviceConfigStatusEvent {
    private String uuid;

    public DeviceBindPresenter(Activity act, Fragment fragment, IBindDeviceView view, String uuid) {
        super(act, fragment, view);
        this.uuid = uuid;
    }

    @Override
    protected void configWifi(String ssid, String password) {

    }

    @Override
    public void startConfig() {
        super.startConfig();
        // ssid, password and token are base-class fields, read here as they stand after
        // super.startConfig() returns.
        SingleBleHelper.startWifiConfig(uuid,this.ssid, this.password, this.token);
    }

    @Override
    protected void prepareConfig() {

    }

    @Override
    public void confirmStopConfig() {
        if (!this.stopped) {
            FamilyDialogUtils.showConfirmAndCancelDialog(this.activity, this.activity.getString(R.string.ty_simple_confirm_title), this.activity.getString(R.string.ty_add_stop), this.activity.getString(R.string.ty_confirm), this.activity.getString(R.string.cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
                public void onConfirmClick() {
                    SingleBleHelper.stopWifiConfig();
                    // Setting stopped before finishing keeps a later confirmStopConfig from
                    // opening the dialog again.
                    DeviceBindPresenter.this.stopped = true;
                    DeviceBindPresenter.this.activity.finish();
                }

                public void onCancelClick() {
                }
            });
        }

    }

    /** The progress step going away (the outcome replaced it, or the page closed) stops the BLE provisioning and leaves the page open. */
    @Override
    public void onDestroy() {
        this.stopped = true;
        SingleBleHelper.stopWifiConfig();
        super.onDestroy();
    }

    @Override
    public void stopConfig() {
        // Unlike confirmStopConfig, this stops and closes the page at once with no prompt, and it
        // does not set stopped.
        SingleBleHelper.stopWifiConfig();
        this.activity.finish();
    }
}
