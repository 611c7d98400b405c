/*
 * Runs a device's firmware check and upgrade for a presenter. requestUpgradeInfo keeps the modules
 * whose upgrade status is 1 for later use by startUpgrade. startUpgrade sends a Bluetooth device's
 * first firmware through BLEManager, and any other device's through the SDK's OTA object. Both
 * paths feed the same onProgress, onSuccess and onFailure. The OTA object is created on first use
 * with this class as its listener, and cancelUpgrade drops it.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.ble.BLELinkPresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IGetOtaInfoCallback;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.api.ITuyaOta;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The firmware dialog flow's model. It posts to its presenter: 4 no newer firmware (all modules),
 * 5 a newer firmware, 8 a newer forced firmware, 9 the check failed; then 3 progress, 1 upgraded,
 * 6 a Bluetooth device's upgrade (over its link) starts, 11 the device refused to start, 2 the upgrade failed.
 */
public class UpgradeController extends BaseModel implements IOtaListener {
    private final String devId;
    private ITuyaOta ota;
    private List<UpgradeInfoBean> upgradeInfoList = new ArrayList<>();
    private long upgradeStartTime;
    /**
     * Set when any progress is reported and cleared by startUpgrade. onFailure uses it to choose
     * between 2 (failed after progress) and 11 (failed before any).
     */
    private boolean progressed;

    /**
     * Adapts the BLE link callbacks to this class's IOtaListener methods with type 0, so Bluetooth
     * and OTA upgrades post the same codes.
     */
    private final BLELinkPresenter.OnUpgradeListener bleListener = new BLELinkPresenter.OnUpgradeListener() {
        @Override
        public void onUpgrade(int percent) {
            onProgress(0, percent);
        }

        @Override
        public void onSuccess() {
            UpgradeController.this.onSuccess(0);
        }

        @Override
        public void onFail(String code, String msg) {
            onFailure(0, code, msg);
        }
    };

    public UpgradeController(Context context, SafeHandler handler, String devId) {
        super(context, handler);
        this.devId = devId;
    }

    private ITuyaOta ota() {
        if (ota == null) {
            ota = TuyaHomeSdk.newOTAInstance(devId);
            ota.setOtaListener(this);
        }
        return ota;
    }

    public void requestUpgradeInfo() {
        ota().getOtaInfo(new IGetOtaInfoCallback() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> list) {
                upgradeInfoList = new ArrayList<>();
                boolean forced = false;
                for (UpgradeInfoBean bean : list) {
                    if (bean.getUpgradeStatus() == 1) {
                        upgradeInfoList.add(bean);
                        forced |= UpgradeChecker.isForcedUpgrade(bean);
                    }
                }
                // Any status-1 module that is forced gives 8; status-1 modules with none forced
                // give 5; no status-1 module gives 4. In every case the full list is posted.
                resultSuccess(upgradeInfoList.isEmpty() ? 4 : forced ? 8 : 5, list);
            }

            @Override
            public void onFailure(String code, String error) {
                resultError(9, code, error);
            }
        });
    }

    public List<UpgradeInfoBean> getUpgradeInfoList() {
        return upgradeInfoList;
    }

    public void startUpgrade() {
        upgradeStartTime = System.currentTimeMillis();
        progressed = false;
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (device != null && device.isBluetooth()) {
            // Code 6 is posted before the transfer starts. upgradeInfoList.get(0) needs a prior
            // check that found a module. A false return from upgrade becomes a failure with no
            // progress, so code 11.
            resultSuccess(6, null);
            // A Bluetooth device takes the firmware over its link.
            if (!BLEManager.getInstance().upgrade(device.getUuid(), upgradeInfoList.get(0).getUrl(), bleListener)) {
                onFailure(0, "10001", "the device is not linked");
            }
            return;
        }
        ota().startOta();
    }

    public void cancelUpgrade() {
        if (ota != null) {
            ota.onDestroy();
            ota = null;
        }
        // Cancelling also zeroes the start time, and a later startUpgrade creates a new OTA
        // object.
        resetUpgradeStartTime();
    }

    public long getUpgradeStartTime() {
        return upgradeStartTime;
    }

    public void resetUpgradeStartTime() {
        upgradeStartTime = 0;
    }

    @Override
    public void onProgress(int type, int progress) {
        progressed = true;
        resultSuccess(3, progress);
    }

    @Override
    public void onSuccess(int type) {
        resultSuccess(1, type);
    }

    @Override
    public void onFailure(int type, String code, String error) {
        resultError(progressed ? 2 : 11, code, error);
    }

    @Override
    public void onDestroy() {
        cancelUpgrade();
        super.onDestroy();
    }
}
