/*
 * Binds an NB device to the current home in the cloud, then reloads that home's detail. Only after
 * that does done() post a device-list update event, dismiss the loading dialog, show a toast and
 * finish the activity with RESULT_OK. On a bind failure the dialog is dismissed, the cloud's error
 * message is shown and the page stays open. The presenter never shows the loading dialog itself;
 * it only dismisses it.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.R;
import com.tuyasmart.stencil.event.type.MyDeviceListUpdateModel;

/**
 * Adds an NB-IoT device by the id on its label (typed, or read from its QR code): the cloud binds
 * it into the current home, the home is loaded again, the device lists reload and the page closes
 * with its result.
 */
public class NBDeviceConfigPresenter extends BasePresenter {
    private final Activity activity;
    private final CategoryBusiness business = new CategoryBusiness();

    public NBDeviceConfigPresenter(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void queryDeviceByUuid(String uuid) {
        // The home id is read once into a final local, so the bind and the home reload use the
        // same home even if the current home changes before the answer arrives.
        final long homeId = ((AbsFamilyService) AppContextHolder.getInstance().findService(AbsFamilyService.class.getName())).getCurrentHomeId();
        business.bindNbDevice(uuid, homeId, TyCommonUtil.getTimeZone(), new Business.ResultListener<DeviceBean>() {
            @Override
            public void onFailure(BusinessResponse response, DeviceBean result, String apiName) {
                LoadingDialogUtils.dismissLoading();
                ToastUtils.showToast(activity, response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, DeviceBean result, String apiName) {
                // The home detail is fetched again before finishing. done() runs whether that
                // fetch succeeds or fails, since the device is already bound at this point.
                TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(new ITuyaHomeResultCallback() {
                    @Override
                    public void onSuccess(HomeBean bean) {
                        done();
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        done();
                    }
                });
            }
        });
    }

    private void done() {
        TuyaSdk.getEventBus().post(new MyDeviceListUpdateModel());
        LoadingDialogUtils.dismissLoading();
        ToastUtils.showToast(activity, R.string.config_device_added);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onDestroy() {
        // Releases the business together with the presenter, before the base teardown.
        business.onDestroy();
        super.onDestroy();
    }
}
