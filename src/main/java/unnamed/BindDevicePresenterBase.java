package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.base.view.IBindDeviceView;
import com.tuyasmart.stencil.event.type.DeviceConfigStatusEventModel;
import com.tuyasmart.stencil.event.type.MyDeviceListUpdateModel;

import java.util.Collections;

/**
 * Base of the presenters of a bind page: the page's activity, fragment and view, and the config
 * that startConfig runs until it is stopped. A Wi-Fi bind page's fragment arguments give the link
 * mode (a ConfigMode type), the Wi-Fi and the pairing token; the running pairing's steps come on
 * the event bus to the on* hooks, and each activated device is bound into the current home (the
 * device lists reload).
 */
public abstract class BindDevicePresenterBase extends BasePresenter {
    protected Activity activity;
    protected Fragment fragment;
    protected IBindDeviceView view;
    protected String token;
    protected boolean stopped;
    protected int mode;
    protected String ssid;
    protected String password;

    public BindDevicePresenterBase(Activity activity, Fragment fragment, IBindDeviceView view) {
        super(activity);
        this.activity = activity;
        this.fragment = fragment;
        this.view = view;
        // Without a fragment or arguments, mode stays 0 and the Wi-Fi values and token stay null.
        Bundle args = fragment == null ? null : fragment.getArguments();
        if (args != null) {
            // A missing mode defaults to EZ.
            mode = args.getInt("INTENT_CONFIG_DEV_MODE", ConfigMode.EZ.getType());
            ssid = args.getString("INTENT_CONFIG_DEV_SSID");
            password = args.getString("INTENT_CONFIG_DEV_PASSWORD");
            token = args.getString("INTENT_CONFIG_DEV_TOKEN");
        }
    }

    public void startConfig() {
        // Clearing the flag lets a restart after stopConfig receive events again.
        stopped = false;
        // Registration is checked first, so a second startConfig does not register the presenter
        // twice.
        if (!TuyaSdk.getEventBus().isRegistered(this)) {
            TuyaSdk.getEventBus().register(this);
        }
        // prepareConfig always runs before configWifi. Both do nothing in this base.
        prepareConfig();
        configWifi(ssid, password);
    }

    protected void prepareConfig() {
    }

    protected void configWifi(String ssid, String password) {
    }

    /** Asks before stopping; this base stops at once. */
    public void confirmStopConfig() {
        // Subclasses may override this to ask the user first.
        stopConfig();
    }

    public void stopConfig() {
        // This only sets the flag. From now on, config events and status updates are ignored, even
        // a late success.
        stopped = true;
    }

    public void onEventMainThread(DeviceConfigStatusEventModel event) {
        if (stopped) {
            return;
        }
        switch (event.getStatus()) {
            case DeviceConfigStatusEventModel.START:
                // START's data is the token ConfigManager passed in, handed to the hook as a
                // String.
                onConfigStart((String) event.getData());
                break;
            case DeviceConfigStatusEventModel.PROGRESS:
                // The message holds the step name that ConfigManager put there.
                onConfigProgress(event.getMessage());
                break;
            case DeviceConfigStatusEventModel.SUCCESS:
                onConfigSuccess((DeviceBean) event.getData());
                break;
            case DeviceConfigStatusEventModel.FAILURE:
                onConfigFailure(event.getCode(), event.getMessage());
                break;
            default:
                // Any other status, STOP among them, ends here with the presenter's own token.
                onConfigStop(token);
                break;
        }
    }

    protected void onConfigStart(String uuid) {
    }

    protected void onConfigStop(String uuid) {
    }

    protected void onConfigProgress(String progress) {
    }

    protected void onConfigFailure(String errorCode, String errorMsg) {
        // A failure reaches the view without a device, and only while not stopped.
        showStatus(null, false);
    }

    protected void onConfigCancel() {
    }

    public void onConfigDone() {
    }

    /** The activated device joins the current home; the page is told it under "devId" and "name". */
    protected void onConfigSuccess(final DeviceBean device) {
        // This needs an AbsFamilyService registered under its class name.
        long homeId = ((AbsFamilyService) AppContextHolder.getInstance().findService(AbsFamilyService.class.getName())).getCurrentHomeId();
        TuyaHomeSdk.newHomeInstance(homeId).bindNewConfigDevs(Collections.singletonList(device.getDevId()), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                // A failed bind counts as a failed config.
                onConfigFailure(code, error);
            }

            @Override
            public void onSuccess() {
                // In order: the device lists reload, the subclass's onConfigDone runs, then the
                // view is told of the success.
                TuyaSdk.getEventBus().post(new MyDeviceListUpdateModel());
                onConfigDone();
                showStatus(device, true);
            }
        });
    }

    private void showStatus(DeviceBean device, boolean success) {
        // A status that arrives after stopping, such as a bind that finishes late, is not shown.
        if (stopped) {
            return;
        }
        Bundle bundle = new Bundle();
        if (device != null) {
            bundle.putString("devId", device.getDevId());
            bundle.putString("name", device.getName());
        }
        view.showConfigStatus(bundle, success);
    }

    @Override
    public void onDestroy() {
        // Only a config that is still running is stopped and cancelled, so onConfigCancel never
        // follows a stop.
        if (!stopped) {
            stopConfig();
            onConfigCancel();
        }
        TuyaSdk.getEventBus().unregister(this);
        super.onDestroy();
    }
}
