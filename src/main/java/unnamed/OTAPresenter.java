/*
 * Connects one device's OTA object to the firmware view. The constructor registers this presenter
 * as the OTA listener, requestUpgradeInfo queries the firmware list, and startDownload begins the
 * upgrade. The listener callbacks forward success, failure and progress to the view unchanged.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.firmware.model.IOTANewCallback;
import com.tuya.smart.sdk.api.IGetOtaInfoCallback;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.api.ITuyaOta;

import java.util.List;

/**
 * The firmware page flow's presenter: asks the cloud for the device's firmware and runs the device's
 * upgrade, reporting both to the page.
 */
public class OTAPresenter implements IOtaListener {
    private final IOTANewCallback.IOTANewView view;
    private final ITuyaOta ota;

    public OTAPresenter(Context context, IOTANewCallback.IOTANewView view, String devId) {
        this.view = view;
        ota = TuyaHomeSdk.newOTAInstance(devId);
        // Registered in the constructor, so callbacks from startDownload always have a listener.
        ota.setOtaListener(this);
    }

    public void requestUpgradeInfo() {
        ota.getOtaInfo(new IGetOtaInfoCallback() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> list) {
                boolean hasNew = false;
                // Status 2 on any entry sends the whole list to onUpdating and stops. Otherwise
                // hasNew is true if any entry has status 1. Example: statuses [0, 1] give
                // showOTAInfo(list, true), while [1, 2] give onUpdating.
                for (UpgradeInfoBean bean : list) {
                    if (bean.getUpgradeStatus() == 2) {
                        view.onUpdating(list);
                        return;
                    }
                    hasNew |= bean.getUpgradeStatus() == 1;
                }
                view.showOTAInfo(list, hasNew);
            }

            @Override
            public void onFailure(String code, String error) {
                view.onCheckInfoFailed(code, error);
            }
        });
    }

    public void startDownload() {
        ota.startOta();
    }

    @Override
    public void onSuccess(int type) {
        view.onSuccess(type);
    }

    @Override
    public void onFailure(int type, String code, String error) {
        view.onFailed(type, code, error);
    }

    @Override
    public void onProgress(int type, int progress) {
        view.onProgress(type, progress);
    }
}
