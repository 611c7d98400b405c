/*
 * Binds one scanned LAN gateway in three asynchronous steps: get an activator token, run a gateway
 * activator for the gateway's id, then bind the activated device into the current home. A failure
 * at any step, and the final success, go through showStatus. showStatus reports to the view under
 * the scan's config id unless the page has stopped. The inherited stopped flag keeps a late token
 * from starting an activator, and stopConfig halts an activator that is running.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alibaba.fastjson.TypeReference;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.builder.TuyaAutoConfigActivatorBuilder;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivatorCreateToken;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.base.bean.DeviceScanConfigBean;
import com.tuya.smart.tuyaconfig.base.view.IBindDeviceView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Binds a LAN gateway found by the free scan (the "configBean" extra of the page): it takes an
 * activator token, activates the gateway with it and binds it into the current home. The page is
 * told the outcome under the scan's config id; a bound gateway joins the DeviceCache.
 */
public class GatewayBindPresenter extends BindDevicePresenterBase {
    /**
     * Parsed once from the intent's JSON. Its gateway info gives the id to activate, and its
     * config id labels every status.
     */
    private final DeviceScanConfigBean configBean;
    /**
     * Stays null until a token arrives, which is why stopConfig checks it.
     */
    private ITuyaActivator activator;

    public GatewayBindPresenter(Activity activity, Fragment fragment, IBindDeviceView view) {
        super(activity, fragment, view);
        configBean = new JsonConverter().fromJson(activity.getIntent().getStringExtra("configBean"),
                new TypeReference<DeviceScanConfigBean>() {
                }.getType());
    }

    @Override
    public void startConfig() {
        super.startConfig();
        TuyaHomeSdk.getActivatorInstance().getActivatorToken(new ITuyaActivatorCreateToken() {
            @Override
            public void onSuccess(String activatorToken) {
                // If the page stopped while the token was being fetched, no activator starts.
                // stopConfig may already have run while activator was null, so it could not stop
                // one started now.
                if (stopped) {
                    return;
                }
                token = activatorToken;
                // The activator is given only this gateway's id, in a mutable one-element list.
                activator = TuyaHomeSdk.getActivatorInstance().newGwActivator(new TuyaAutoConfigActivatorBuilder()
                        .setContext(activity).setToken(token)
                        .setDevIds(new ArrayList<>(Collections.singletonList(configBean.getGwInfoBean().getId())))
                        .setListener(new ITuyaSmartActivatorListener() {
                            @Override
                            public void onError(String code, String error) {
                                showStatus(false);
                            }

                            @Override
                            public void onActiveSuccess(DeviceBean deviceBean) {
                                // Activation alone is not reported; success waits until the home
                                // binding is done.
                                bind(deviceBean);
                            }

                            @Override
                            public void onStep(String step, Object data) {
                            }
                        }));
                activator.start();
            }

            @Override
            public void onFailure(String code, String error) {
                showStatus(false);
            }
        });
    }

    private void bind(final DeviceBean deviceBean) {
        // The home is read at bind time, so the gateway joins whichever home is current when
        // activation ends.
        long homeId = ((AbsFamilyService) AppContextHolder.getInstance().findService(AbsFamilyService.class.getName())).getCurrentHomeId();
        TuyaHomeSdk.newHomeInstance(homeId).bindNewConfigDevs(Collections.singletonList(deviceBean.getDevId()), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                showStatus(false);
            }

            @Override
            public void onSuccess() {
                // The device is cached before the status goes out, so anything the view does on
                // success can already find it there.
                DeviceCache.getInstance().addDevice(deviceBean);
                showStatus(true);
            }
        });
    }

    private void showStatus(boolean success) {
        // Callbacks that arrive after stop are dropped, so a stopped page is never called.
        if (stopped) {
            return;
        }
        Bundle bundle = new Bundle();
        // The config id tells the view which scanned entry this status belongs to.
        bundle.putString("configId", configBean.getDeviceConfigId());
        view.showConfigStatus(bundle, success);
    }

    @Override
    public void stopConfig() {
        super.stopConfig();
        // Null if no token arrived before the page stopped.
        if (activator != null) {
            activator.stop();
        }
    }
}
