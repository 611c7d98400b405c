/*
 * Maps a camera's data points onto the ICameraMqtt interface. Each setter passes a dp id and a
 * value to DpCamOperatorManager, which builds a command string, and the device handle publishes
 * it. Getters and support checks read the manager's cached values and schema for the same id.
 * Device reports come back through the registered IDevListener, which refreshes that cache and,
 * for single-point reports, tells the manager an operation succeeded, while publish errors report
 * failure. Firmware upgrades go through a separate OTA handle whose listener tracks progress and
 * the cached upgrade info and emits camera events. The device and OTA handles exist only when the
 * constructor receives a non-null device bean, and onDestroy releases both.
 */
package com.tuya.smart.camera.camerasdk.operate.dp;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.camera.camerasdk.bean.CameraUpgradeInfoBean;
import com.tuya.smart.camera.camerasdk.bean.OperatorMsgBean;
import com.tuya.smart.camera.camerasdk.event.model.CameraNotifyModel;
import com.tuya.smart.camera.camerasdk.mode.ChimeMode;
import com.tuya.smart.camera.camerasdk.mode.DoorBellRingMode;
import com.tuya.smart.camera.camerasdk.mode.DoorBellRingSoundsMode;
import com.tuya.smart.camera.camerasdk.mode.FPSMode;
import com.tuya.smart.camera.camerasdk.mode.MemoryCruiseMode;
import com.tuya.smart.camera.camerasdk.mode.MemoryTimeCruiseMode;
import com.tuya.smart.camera.camerasdk.mode.MotionMonitorSensitivityMode;
import com.tuya.smart.camera.camerasdk.mode.NightStatusMode;
import com.tuya.smart.camera.camerasdk.mode.PIRMode;
import com.tuya.smart.camera.camerasdk.mode.PTZDirection;
import com.tuya.smart.camera.camerasdk.mode.RecordMode;
import com.tuya.smart.camera.camerasdk.mode.SoundSensitivityMode;
import com.tuya.smart.camera.camerasdk.util.BaseTuyaCamera;
import com.tuya.smart.camera.camerasdk.util.CRC32;
import com.tuya.smart.camera.camerasdk.util.CameraEventSender;
import com.tuya.smart.camera.camerasdk.util.CameraUtils;
import com.tuya.smart.camera.camerasdk.util.IntToByteArray;
import com.tuya.smart.camera.camerasdk.util.StateServiceUtil;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IGetOtaInfoCallback;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaOta;
import com.tuya.smart.sdk.api.WifiSignalListener;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

/**
 * Each feature is tied to one dp id string, and its setter, getter and support check pass that
 * same string. The manager keys its cached values, schema lookups and success or failure
 * notifications by it, so a getter only sees what its setter wrote if the ids match.
 */
public class DpCamera implements ICameraMqtt {
    private static final String TAG = "DpCamera";
    public static final String QUERY_REQ_TYPE = "reqType";
    public static final String QUERY_REQ_DATA = "data";
    public static final String REQ_TYPE_WIFI_SIGNAL = "sigQry";
    /**
     * Null when the constructor got no device bean, and again after onDestroy. dpOperate,
     * requestDpValue, requestWifiSignal and requestFirmwareUpgrade check it and return early when
     * it is null.
     */
    private ITuyaDevice mTuyaDevice;
    private DeviceBean mDeviceBean;
    /**
     * Always created, even for a null device bean. It is the single source for cached dp values,
     * support flags, min/max ranges and pending-operation notifications.
     */
    private DpCamOperatorManager mDpCamOperatorManager;
    /**
     * May be null. It is consulted only after a null check, both on publish errors and on
     * single-dp updates, to clear the pending message stored under a dp id.
     */
    private BaseTuyaCamera.OnOperatorMsgListener mOnOperatorMsgListener;
    /**
     * Result of the last firmware version check, exposed by getUpGradeInfo. It is rebuilt or
     * refreshed by checkFirmwareVersionUpdate and cleared when OTA succeeds or fails, and on
     * destroy.
     */
    private CameraUpgradeInfoBean mUpgradeInfoBean;
    private ITuyaOta tuyaOta;
    /**
     * Last progress value pushed by the OTA listener. It is reset to 0 when an upgrade succeeds or
     * fails.
     */
    private int mFirmwareProgress = 0;


    /**
     * The listener fields are initialised before this body runs, so the device and OTA
     * registrations below receive non-null callbacks.
     */
    public DpCamera(DeviceBean deviceBean, BaseTuyaCamera.OnOperatorMsgListener listener) {
        this.mDeviceBean = deviceBean;
        mDpCamOperatorManager = new DpCamOperatorManager(deviceBean);
        if (deviceBean != null) {
            // Without this registration no dp report would reach the manager's cache, and every
            // getter would keep returning its initial value.
            mTuyaDevice = generateTuyaDevice(deviceBean.getDevId());
            mTuyaDevice.registerDevListener(mTuyaDeviceListener);
            // The OTA handle is created per device id and owns its own listener. It is used by
            // checkFirmwareVersionUpdate and requestFirmwareUpgrade.
            tuyaOta = TuyaHomeSdk.newOTAInstance(deviceBean.getDevId());
            tuyaOta.setOtaListener(iOtaListener);

        }
        mOnOperatorMsgListener = listener;
    }

    private ITuyaDevice generateTuyaDevice(String devId) {
        return TuyaHomeSdk.newDeviceInstance(devId);
    }

    /**
     * Shared write path for every setter. It builds the command, records it on the caller's bean
     * and publishes it. Success is not reported here: it arrives later, when the device reports
     * the new value through onDpUpdate.
     */
    private void dpOperate(final String dpClassId, Object value, final OperatorMsgBean bean) {
        // The command is built before the device check, so a caller's bean gets its id and command
        // code even when nothing will be sent.
        String command = mDpCamOperatorManager.generateDps(dpClassId, value);
        if (bean != null) {
            bean.setId(dpClassId);
            bean.setCommandCode(command);
        }
        L.d(TAG, "dpOperate " + command);
        // With no device handle the call ends silently after filling the bean. No callback fires
        // and the manager is never notified.
        if (mTuyaDevice == null) {
            return;
        }

        mTuyaDevice.publishDps(command, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                // Clearing the pending message by the bean's id keeps the caller from waiting for
                // a device report that will not come. Calls made with a null bean, such as PTZ,
                // skip this step.
                if (mOnOperatorMsgListener != null && bean != null) {
                    mOnOperatorMsgListener.onClearMsg(bean.getId());
                }
                L.e(TAG, "dpOperate error " + code + " msg " + error);
                // The manager is told of the failure even when there was no bean, so observers of
                // this dp id still learn the write failed.
                mDpCamOperatorManager.notifyFailByID(dpClassId, code, error);
            }

            @Override
            public void onSuccess() {


            }
        });
    }

    /**
     * Asks the device to re-report one dp. Both callbacks ignore the outcome, and the value itself
     * arrives through onDpUpdate, which updates the cache.
     */
    public void requestDpValue(String dpId) {
        if (mTuyaDevice == null) {
            return;
        }
        mTuyaDevice.getDp(dpId, new IResultCallback() {
            @Override
            public void onError(String code, String error) {

            }

            @Override
            public void onSuccess() {

            }
        });

    }

    @Override
    public int getFirewareUpgradePercent() {
        // Returns the last value from the OTA onProgress callback. It reads 0 before any upgrade
        // starts and after one finishes or fails.
        return mFirmwareProgress;
    }

    @Override
    public void enableMotionTrackingSwitch(boolean enable, OperatorMsgBean bean) {
        // The boolean is published on "161". That id is in onDpUpdate's list, so its report
        // notifies success even when no pending message matched.
        dpOperate("161", enable, bean);
    }

    @Override
    public boolean isMotionTrackingOpen() {
        // Null or any non-Boolean cached value, for example before the first report, yields false
        // instead of a cast error.
        Object value = mDpCamOperatorManager.queryCurValueByID("161");
        if (value == null || !(value instanceof Boolean)) {
            return false;
        }
        return (Boolean) value;
    }

    @Override
    public void publishMemoryPoint(String mode, OperatorMsgBean bean) {
        // isShowCollection checks schema support for the same id, "178".
        dpOperate("178", mode, bean);
    }


    @Override
    public boolean isHumanFilterOpen() {
        // Reads the cached value under "170". A non-Boolean or missing value counts as off.
        Object value = mDpCamOperatorManager.queryCurValueByID("170");
        if (value instanceof Boolean) {
            return (boolean) value;
        }
        return false;
    }

    @Override
    public void enableHumanFilterSwitch(boolean enable, OperatorMsgBean bean) {
    }

    @Override
    public void enableCameraCruiseSwitch(boolean enable, OperatorMsgBean bean) {
        // isShowCruiseSet and isCameraCruiseOpen use this same id, "174".
        dpOperate("174", enable, bean);
    }

    @Override
    public boolean isCameraCruiseOpen() {
        Object value = mDpCamOperatorManager.queryCurValueByID("174");
        if (value instanceof Boolean) {
            return (boolean) value;
        }
        return false;
    }

    @Override
    public void setCruiseMode(MemoryCruiseMode mode, OperatorMsgBean bean) {
        // The mode object is passed as is; generateDps in the manager turns it into the command
        // text.
        dpOperate("175", mode, bean);

    }

    @Override
    public Object getCruiseMode() {
        // Returns the raw cached object, which is null until the device has reported "175".
        return mDpCamOperatorManager.queryCurValueByID("175");
    }

    @Override
    public void setCruiseTimeMode(MemoryTimeCruiseMode mode, OperatorMsgBean bean) {
        dpOperate("176", mode, bean);
    }

    @Override
    public Object getCruiseTimeMode() {
        return mDpCamOperatorManager.queryCurValueByID("176");
    }

    @Override
    public void setCruiseCustomTime(String time, OperatorMsgBean bean) {
        dpOperate("177", time, bean);
    }

    @Override
    public String getCruiseCustomTime() {
        // Casting null to String is allowed, so this returns null when nothing is cached yet.
        return (String) mDpCamOperatorManager.queryCurValueByID("177");
    }

    @Override
    public boolean isShowCollection() {
        return mDpCamOperatorManager.querySupportByID("178");
    }

    @Override
    public boolean isShowCruiseSet() {
        return mDpCamOperatorManager.querySupportByID("174");
    }

    @Override
    public void formatSdcard(OperatorMsgBean bean) {
        // Sends true on "111" to start formatting. The format state is read separately through
        // requestFormatStatus on "117".
        dpOperate("111", true, bean);
    }

    @Override
    public void umountSdcard(OperatorMsgBean bean) {
        dpOperate("112", true, bean);

    }


    @Override
    public void startPtz(PTZDirection direction) {
        // A null bean means no pending message is stored or cleared for PTZ moves. A publish
        // failure still reaches the manager under "119".
        dpOperate("119", direction, null);
    }

    @Override
    public void stopPtz() {
        // Stopping uses a different id ("116") from starting ("119"), and isSupportPTZ checks only
        // "119".
        dpOperate("116", true, null);
    }


    @Override
    public CameraUpgradeInfoBean getUpGradeInfo() {
        return mUpgradeInfoBean;
    }

    /**
     * Receives OTA callbacks for this device. It updates the progress field and the cached upgrade
     * info, emits FIRMWARE_UPGRADE camera events and sends an APM log with the elapsed time since
     * requestFirmwareUpgrade.
     */
    private IOtaListener iOtaListener = new IOtaListener() {
        @Override
        public void onSuccess(int type) {
            // Both are cleared so the next checkFirmwareVersionUpdate builds a fresh info bean.
            mFirmwareProgress = 0;
            mUpgradeInfoBean = null;
            CameraEventSender.sendSuccessEvent(mDeviceBean.getDevId()
                    , CameraNotifyModel.ACTION.FIRMWARE_UPGRADE
                    , CameraNotifyModel.SUB_ACTION.OVER
                    , null
            );
            Map apmParams = new HashMap();
            if (mDeviceBean != null) {
                apmParams.put("devid", mDeviceBean.getDevId());
                apmParams.put("pid", mDeviceBean.getProductBean().getId());
                apmParams.put("upgradeTimeLimit", "0");
                // The cast applies to the millisecond difference before the integer division. For
                // example, 95,500 ms elapsed gives 95500 / 1000 = 95, logged as "95".
                apmParams.put("duration", "" + (int) (System.currentTimeMillis() - otaStartTimeStamp) / 1000);
                // Resetting to 0 marks that no upgrade is timed until requestFirmwareUpgrade sets
                // it again.
                otaStartTimeStamp = 0;
            }
            StateServiceUtil.sendAPMLog("05e460346ce1c9eec2c687924f16ce26", apmParams);
        }

        @Override
        public void onFailure(int type, String code, String error) {
            mFirmwareProgress = 0;
            mUpgradeInfoBean = null;
            // Failure is reported under SUB_ACTION.START, with the OTA error code and message
            // passed through.
            CameraEventSender.sendFailEvent(mDeviceBean.getDevId()
                    , CameraNotifyModel.ACTION.FIRMWARE_UPGRADE
                    , CameraNotifyModel.SUB_ACTION.START
                    , code
                    , error
            );
            Map apmParams = new HashMap();
            if (mDeviceBean != null) {
                apmParams.put("devid", mDeviceBean.getDevId());
                apmParams.put("pid", mDeviceBean.getProductBean().getId());
                apmParams.put("upgradeTimeLimit", "0");
                apmParams.put("duration", "" + (int) (System.currentTimeMillis() - otaStartTimeStamp) / 1000);
                otaStartTimeStamp = 0;
            }
            StateServiceUtil.sendAPMLog("4ed9207ad1f85fb45edcac80b8b354ce", apmParams);
        }

        @Override
        public void onProgress(int type, int progress) {
            // This is the value later returned by getFirewareUpgradePercent; each step is also
            // pushed to listeners as a PROGRESS event.
            mFirmwareProgress = progress;
            L.d(TAG, " getOTA onProgress " + mFirmwareProgress);
            CameraEventSender.sendSuccessEvent(mDeviceBean.getDevId()
                    , CameraNotifyModel.ACTION.FIRMWARE_UPGRADE
                    , CameraNotifyModel.SUB_ACTION.PROGRESS
                    , mFirmwareProgress
            );
        }
    };

    @Override
    public void checkFirmwareVersionUpdate() {
        if (tuyaOta != null) {
            tuyaOta.getOtaInfo(new IGetOtaInfoCallback() {
                @Override
          public void onSuccess(List<UpgradeInfoBean> list) {
                    // Only the first entry of the returned list is used.
                    UpgradeInfoBean upgradeInfoBean = list.get(0);
                    if (upgradeInfoBean != null) {
                        // A new wrapper is built only when none is cached or the reported status
                        // is 1. Otherwise the cached wrapper keeps its earlier version,
                        // description and time fields.
                        if (mUpgradeInfoBean == null||upgradeInfoBean.getUpgradeStatus()==1) {
                            mUpgradeInfoBean = new CameraUpgradeInfoBean.Builder()
                                    .lastUpgradeTime(upgradeInfoBean.getLastUpgradeTime())
                                    .currentVersion(upgradeInfoBean.getCurrentVersion())
                                    .version(upgradeInfoBean.getVersion())
                                    .desc(upgradeInfoBean.getDesc())
                                    .firmwareDeployTime(upgradeInfoBean.getFirmwareDeployTime())
                                    .build();
                        }
                        // The inner info bean is replaced on every successful check, so
                        // getInfoBean always holds the latest status. That also overwrites the
                        // status 2 that requestFirmwareUpgrade may have set.
                        mUpgradeInfoBean.setInfoBean(upgradeInfoBean);
                        CameraEventSender.sendSuccessEvent(mDeviceBean.getDevId(),
                                CameraNotifyModel.ACTION.FIRMWARE_UPGRADE
                                , CameraNotifyModel.SUB_ACTION.REQUEST_STATUS
                                , upgradeInfoBean);
                    }
                }

                @Override
          public void onFailure(String code, String error) {
                    // A failed check is only logged. No event is sent and the cached info stays as
                    // it was.
                    L.d(TAG, " code " + code + " error " + error);

                }
            });
        }
    }

    /**
     * Set by requestFirmwareUpgrade, then read and reset to 0 by the OTA success and failure
     * callbacks to compute the duration.
     */
    private long otaStartTimeStamp = 0;

    @Override
    public void requestFirmwareUpgradePercent() {

    }

    @Override
    public void requestFirmwareUpgrade() {
        if (mTuyaDevice == null) {
            return;
        }
        tuyaOta.startOta();
        otaStartTimeStamp = System.currentTimeMillis();
        Map apmParams = new HashMap();
        if (mDeviceBean != null) {
            apmParams.put("devid", mDeviceBean.getDevId());
            apmParams.put("pid", mDeviceBean.getProductBean().getId());
            apmParams.put("upgradeTimeLimit", "0");
        }
        StateServiceUtil.sendAPMLog("f01ab1f291343732f219f802665b1a90", apmParams);
        if (mUpgradeInfoBean != null) {
            // Setting status 2 locally lets readers of getUpGradeInfo see the change before the
            // next version check replaces the info bean.
            mUpgradeInfoBean.getInfoBean().setUpgradeStatus(2);
        }
        CameraEventSender.sendSuccessEvent(mDeviceBean.getDevId()
                , CameraNotifyModel.ACTION.FIRMWARE_UPGRADE
                , CameraNotifyModel.SUB_ACTION.START
        );
    }


    @Override
    public void requestCruiseStatus(OperatorMsgBean operatorMsgBean) {
        L.d(TAG, "requestCruiseStatus " + operatorMsgBean);
        operatorMsgBean.setCommandCode("");
        operatorMsgBean.setId("179");
        requestDpValue("179");
    }

    @Override
    public void requestFormatStatus(OperatorMsgBean operatorMsgBean) {
        // Same pattern as the cruise query, for dp "117".
        operatorMsgBean.setCommandCode("");
        operatorMsgBean.setId("117");
        L.d(TAG, "requestFormatStatus " + operatorMsgBean);
        requestDpValue("117");
    }

    @Override
    public void requestWifiSignal(OperatorMsgBean operatorMsgBean) {
        if (mTuyaDevice == null) {
            return;
        }
        operatorMsgBean.setCommandCode("");
        operatorMsgBean.setId(TransferWifiSignal.ID);
        mTuyaDevice.requestWifiSignal(new WifiSignalListener() {
            @Override
            public void onSignalValueFind(String signal) {
                // The cache is written before success is notified, so a listener that reacts by
                // calling getWifiSignalValue already sees the new reading.
                mDpCamOperatorManager.updateValueCache(TransferWifiSignal.ID, signal);
                mDpCamOperatorManager.notifySuccByID(TransferWifiSignal.ID);
            }

            @Override
            public void onError(String code, String error) {
                mDpCamOperatorManager.notifyFailByID(TransferWifiSignal.ID, code, error);
            }
        });

    }

    @Override
    public void enableWirelessWake() {

        // getBytes() uses the platform default charset, so the checksum depends on that encoding
        // of the key string.
        int checkSum = CRC32.getChecksum(mDeviceBean.getLocalKey().getBytes());
        // The topic is the fixed prefix "m/w/" followed by the device id.
        final String TOPIC_WAKE_SIGNAL = "m/w/" + mDeviceBean.getDevId();
        byte[] signalArray = IntToByteArray.intToByteArray(checkSum);
        TuyaHomeSdk.getCameraInstance().publishWirelessWake(TOPIC_WAKE_SIGNAL, signalArray);

    }

    @Override
    public Object getTemperatureSignalValue() {
        // Returns null both when "142" is unsupported and when it is supported but has no cached
        // value yet.
        if (mDpCamOperatorManager.querySupportByID("142")) {
            return mDpCamOperatorManager.queryCurValueByID("142");
        }
        return null;
    }

    @Override
    public Object getHumiditySignalValue() {
        // Same pattern as the temperature getter, for "143".
        if (mDpCamOperatorManager.querySupportByID("143")) {
            return mDpCamOperatorManager.queryCurValueByID("143");
        }
        return null;
    }


    @Override
    public void startCalibrate(OperatorMsgBean bean) {
        // Calibration is triggered by writing true on "132"; isSupportCalibration checks the same
        // id.
        dpOperate("132", true, bean);
    }

    @Override
    public void enableElectricLock(boolean open, OperatorMsgBean bean) {
        dpOperate("153", open, bean);

    }

    @Override
    public void enableRestartDevice(boolean open, OperatorMsgBean bean) {
        // The boolean is published on "162"; isSupportRestartDevice checks the same id.
        dpOperate("162", open, bean);
    }

    @Override
    public void enableIndicatorLight(boolean open, OperatorMsgBean bean) {
        dpOperate("101", open, bean);

    }

    @Override
    public void enableMirror(boolean open, OperatorMsgBean bean) {
        dpOperate("103", open, bean);


    }

    @Override
    public void enableWaterMark(boolean open, OperatorMsgBean bean) {
        dpOperate("104", open, bean);
    }

    @Override
    public void enableSleep(boolean open, OperatorMsgBean bean) {
        dpOperate("105", open, bean);
    }

    @Override
    public void enableMovementCheckRecord(boolean isOpen, OperatorMsgBean bean) {
        dpOperate("113", isOpen, bean);

    }

    @Override
    public void enableMovementCheck(boolean open, OperatorMsgBean bean) {
        dpOperate("134", open, bean);
    }

    @Override
    public void enableSDCardRecordSwitch(boolean isOpen, OperatorMsgBean bean) {
        dpOperate("150", isOpen, bean);
    }

    @Override
    public void enableWDR(boolean open, OperatorMsgBean bean) {
        dpOperate("107", open, bean);
    }

    @Override
    public void enableSoundCheck(boolean open, OperatorMsgBean bean) {
        dpOperate("139", open, bean);
    }

    @Override
    public void enableBulbSwitch(boolean open, OperatorMsgBean bean) {
        dpOperate("138", open, bean);
    }

    @Override
    public void setIRNightMode(NightStatusMode mode, OperatorMsgBean bean) {
        dpOperate("108", mode, bean);
    }

    @Override
    public void setFPS(FPSMode mode, OperatorMsgBean bean) {
        dpOperate("131", mode, bean);
    }

    @Override
    public void setSoundSensitivity(SoundSensitivityMode mode, OperatorMsgBean bean) {
        dpOperate("140", mode, bean);
    }

    @Override
    public void setMotionMonitorSensitivityMode(MotionMonitorSensitivityMode mode, OperatorMsgBean bean) {
        dpOperate("106", mode, bean);
    }

    @Override
    public void setRecodeMode(RecordMode mode, OperatorMsgBean bean) {
        dpOperate("151", mode, bean);
    }

    @Override
    public void setMotionMonitorSeparation(String id, OperatorMsgBean bean) {
        dpOperate("133", id, bean);
    }

    @Override
    public void setMotionMonitorTimePiece(String mode, OperatorMsgBean bean) {
        dpOperate("114", mode, bean);
    }

    @Override
    public void setMotionMonitorAllTime(boolean open, OperatorMsgBean bean) {
        dpOperate("135", open, bean);
    }

    @Override
    public void setElectricLowPowerTipValue(int percent, OperatorMsgBean bean) {
        // The allowed range for this percent comes from getMinElectricTip and getMaxElectricTip,
        // which read "147" from the schema.
        dpOperate("147", percent, bean);
    }

    @Override
    public void setChimeValue(ChimeMode chimeMode, OperatorMsgBean bean) {
        dpOperate("165", chimeMode, bean);
    }

    @Override
    public void setChimeTimeValue(int min, OperatorMsgBean bean) {
        // The minute range comes from getChimeMinRunTIme and getChimeMaxRunTime, both on "166".
        dpOperate("166", min, bean);
    }

    @Override
    public void setPIR(PIRMode mode, OperatorMsgBean bean) {
        dpOperate("152", mode, bean);
    }

    @Override
    public void setDoorBellRingExistStatus(DoorBellRingMode mode, OperatorMsgBean bean) {
        dpOperate("155", mode, bean);
    }

    @Override
    public Object getMinElectricTip() {
        // Reads the schema minimum for "147", not a cached value.
        return mDpCamOperatorManager.queryMinValueByID("147");
    }

    @Override
    public Object getMaxElectricTip() {
        return mDpCamOperatorManager.queryMaxValueByID("147");
    }

    @Override
    public boolean isElectricLock() {
        // Unlike isSleepOpen, this unboxes the cached value directly, so it expects a Boolean to
        // be cached for "153". The plain boolean getters below follow the same pattern.
        return (boolean) mDpCamOperatorManager.queryCurValueByID("153");
    }

    @Override
    public boolean isMirrorEnable() {
        return (boolean) mDpCamOperatorManager.queryCurValueByID("103");
    }


    @Override
    public boolean isMotionMonitorOpen() {
        return (boolean) mDpCamOperatorManager.queryCurValueByID("134");
    }

    @Override
    public boolean isSDCardRecordSwitch() {
        return (boolean) mDpCamOperatorManager.queryCurValueByID("150");
    }

    @Override
    public boolean isSleepOpen() {
        // Guarded like isMotionTrackingOpen: a missing or non-Boolean value counts as off.
        Object result = mDpCamOperatorManager.queryCurValueByID("105");
        if (result != null && result instanceof Boolean) {
            return (boolean) result;
        }
        return false;
    }

    @Override
    public boolean isIndicatorLightOpen() {
        return (boolean) mDpCamOperatorManager.queryCurValueByID("101");
    }

    @Override
    public boolean isWaterMarkOpen() {
        return (boolean) mDpCamOperatorManager.queryCurValueByID("104");
    }

    @Override
    public boolean isWDROpen() {
        return (boolean) mDpCamOperatorManager.queryCurValueByID("107");
    }

    @Override
    public boolean isSoundCheckOpen() {
        return (boolean) mDpCamOperatorManager.queryCurValueByID("139");
    }

    @Override
    public boolean isMotionMonitorRecordOpen() {
        return (boolean) mDpCamOperatorManager.queryCurValueByID("113");
    }

    @Override
    public boolean isBulbOpen() {
        return (boolean) mDpCamOperatorManager.queryCurValueByID("138");

    }

    @Override
    public boolean isMotionMonitorAllTimeOpen() {
        return (boolean) mDpCamOperatorManager.queryCurValueByID("135");
    }

    @Override
    public String getMotionMonitorTimePieceValue() {
        // The String cast returns null when no value is cached for "114".
        return (String) mDpCamOperatorManager.queryCurValueByID("114");

    }

    @Override
    public Object getNightModeValue() {
        return mDpCamOperatorManager.queryCurValueByID("108");
    }

    @Override
    public Object getFPSValue() {
        return mDpCamOperatorManager.queryCurValueByID("131");
    }

    @Override
    public Object getSDCardStatusValue() {
        // Raw value of "110", refreshed through requestSDCardStatus.
        return mDpCamOperatorManager.queryCurValueByID("110");
    }

    @Override
    public Object getDoorBellPicture() {
        return mDpCamOperatorManager.queryCurValueByID("154");
    }

    @Override
    public void requestSDCardStorage(OperatorMsgBean bean) {
        bean.setCommandCode("");
        bean.setId("109");
        bean.setTimeoutLimit(0);
        L.d(TAG, "DpSDStorage " + bean);
        requestDpValue("109");
    }

    @Override
    public Object getSDCardStorageValue() {
        return mDpCamOperatorManager.queryCurValueByID("109");
    }

    @Override
    public Object getMotionMonitorSeparationValue() {
        return mDpCamOperatorManager.queryCurValueByID("133");
    }

    @Override
    public void requestSDCardStatus(OperatorMsgBean bean) {
        bean.setCommandCode("");
        bean.setId("110");
        bean.setTimeoutLimit(10000);
        L.d(TAG, "DpSDStatus " + bean);
        requestDpValue("110");
    }

    @Override
    public void requestWirelessWakeValue(OperatorMsgBean bean) {
        bean.setCommandCode("");
        bean.setId("149");
        bean.setTimeoutLimit(10000);
        requestDpValue("149");
    }

    @Override
    public Object getMotionMonitorSensitivityValue() {
        return mDpCamOperatorManager.queryCurValueByID("106");
    }

    @Override
    public Object getRecordModelValue() {
        return mDpCamOperatorManager.queryCurValueByID("151");
    }

    @Override
    public Object getPIR() {
        return mDpCamOperatorManager.queryCurValueByID("152");
    }

    @Override
    public Object getDoorBellRingStatus() {
        return mDpCamOperatorManager.queryCurValueByID("155");
    }

    @Override
    public Object getSoundSensitivityValue() {
        return mDpCamOperatorManager.queryCurValueByID("140");

    }

    @Override
    public Object getWifiSignalValue() {
        // Filled only by requestWifiSignal, not by dp reports.
        return mDpCamOperatorManager.queryCurValueByID(TransferWifiSignal.ID);
    }

    @Override
    public Object getElectricValue() {
        return mDpCamOperatorManager.queryCurValueByID("145");
    }

    @Override
    public Object getElectricModeValue() {
        return mDpCamOperatorManager.queryCurValueByID("146");

    }

    @Override
    public Object getChimeValue() {
        return mDpCamOperatorManager.queryCurValueByID("165");
    }

    @Override
    public Object getChimeTimeValue() {
        return mDpCamOperatorManager.queryCurValueByID("166");
    }


    @Override
    public Object getElectricLowPowerTipValue() {
        return mDpCamOperatorManager.queryCurValueByID("147");
    }


    @Override
    public Object isWirelessAwake() {
        return mDpCamOperatorManager.queryCurValueByID("149");
    }


    @Override
    public boolean isSupportMotionMonitor() {
        return mDpCamOperatorManager.querySupportByID("134");
    }

    @Override
    public boolean isSupportStorage() {
        return mDpCamOperatorManager.querySupportByID("109");
    }

    @Override
    public boolean isSupportTemperatrue() {
        return mDpCamOperatorManager.querySupportByID("142");
    }

    @Override
    public boolean isSupportHumidity() {
        return mDpCamOperatorManager.querySupportByID("143");
    }

    @Override
    public boolean isSupportPTZ() {
        return mDpCamOperatorManager.querySupportByID("119");
    }

    @Override
    public boolean isSupportSleep() {
        return mDpCamOperatorManager.querySupportByID("105");
    }

    @Override
    public boolean isSupportIndicatorLight() {
        return mDpCamOperatorManager.querySupportByID("101");
    }

    @Override
    public boolean isSupportWifi() {
        return mDpCamOperatorManager.querySupportByID("137");
    }

    @Override
    public boolean isSupportMirror() {
        return mDpCamOperatorManager.querySupportByID("103");
    }

    @Override
    public boolean isSupportWaterMark() {
        return mDpCamOperatorManager.querySupportByID("104");
    }

    @Override
    public boolean isSupportWDR() {
        return mDpCamOperatorManager.querySupportByID("107");
    }

    @Override
    public boolean isSupportNightMode() {
        return mDpCamOperatorManager.querySupportByID("108");
    }

    @Override
    public boolean isSupportFPSSet() {
        return mDpCamOperatorManager.querySupportByID("131");
    }

    @Override
    public boolean isSupportCalibration() {
        return mDpCamOperatorManager.querySupportByID("132");
    }

    @Override
    public boolean isSupportStorageQuery() {
        return mDpCamOperatorManager.querySupportByID("109");
    }

    @Override
    public boolean isSupportStorageFormat() {
        return mDpCamOperatorManager.querySupportByID("111");
    }

    @Override
    public boolean isSupportStorageUmount() {
        return mDpCamOperatorManager.querySupportByID("112");
    }

    @Override
    public boolean isSupportMotionMonitorRecord() {
        return mDpCamOperatorManager.querySupportByID("113");
    }

    @Override
    public boolean isSupportMotionMonitorSeparation() {
        return mDpCamOperatorManager.querySupportByID("133");
    }

    @Override
    public boolean isSupportMotionMonitorSensitivity() {
        return mDpCamOperatorManager.querySupportByID("106");
    }

    @Override
    public boolean isSupportSoundCheck() {
        return mDpCamOperatorManager.querySupportByID("139");
    }

    @Override
    public boolean isSupportSoundSensitivity() {
        return mDpCamOperatorManager.querySupportByID("140");
    }

    @Override
    public boolean isSupportBulb() {
        return mDpCamOperatorManager.querySupportByID("138");
    }

    @Override
    public boolean isSupportChime() {
        return mDpCamOperatorManager.querySupportByID("165");
    }

    @Override
    public boolean isSupportChimeTime() {
        return mDpCamOperatorManager.querySupportByID("166");
    }

    @Override
    public boolean isSupportCloudStorage() {
        // cloud storage capability bit in the device attribute flags
        return (mDeviceBean.getAttribute() & 0x2000L) != 0;
    }

    @Override
    public boolean isSupportMotionMonitorAllTimeOpen() {
        return mDpCamOperatorManager.querySupportByID("135");
    }

    @Override
    public boolean isSupportMotionMonitorTimePiece() {
        return mDpCamOperatorManager.querySupportByID("114");
    }

    @Override
    public boolean isSupportSDcardStatus() {
        return mDpCamOperatorManager.querySupportByID("110");

    }

    @Override
    public boolean isSupportElectric() {
        return mDpCamOperatorManager.querySupportByID("145");
    }

    @Override
    public boolean isSupportElectricMode() {
        return mDpCamOperatorManager.querySupportByID("146");
    }

    @Override
    public boolean isSupportElectricLowPowerTip() {
        return mDpCamOperatorManager.querySupportByID("147");
    }

    @Override
    public boolean isSupportWirelessAwake() {
        return mDpCamOperatorManager.querySupportByID("149");
    }

    @Override
    public boolean isSupportSdCardRecordSwitch() {
        return mDpCamOperatorManager.querySupportByID("150");
    }

    @Override
    public boolean isSupportRecordModel() {
        return mDpCamOperatorManager.querySupportByID("151");
    }

    @Override
    public boolean isSupportDuplex() {
        return mDpCamOperatorManager.querySupportByID("136");
    }

    @Override
    public boolean isSupportElectricLock() {
        return mDpCamOperatorManager.querySupportByID("153");
    }

    @Override
    public boolean isSupportPIR() {
        return mDpCamOperatorManager.querySupportByID("152");
    }

    @Override
    public boolean isSupportDoorBellPicture() {
        return mDpCamOperatorManager.querySupportByID("154");
    }

    @Override
    public boolean isSupportDoorBellRingStatus() {
        return mDpCamOperatorManager.querySupportByID("155");
    }

    @Override
    public boolean isSupportDoorBellRingSoundsSelect() {
        return mDpCamOperatorManager.querySupportByID("156");
    }

    @Override
    public boolean isSupportMotionTracking() {
        return mDpCamOperatorManager.querySupportByID("161");
    }

    @Override
    public void setDoorBellRingSound(DoorBellRingSoundsMode mode, OperatorMsgBean bean) {
        // The ring sound mode is written to "156", which isSupportDoorBellRingSoundsSelect and
        // getDoorBellRingSounds also use.
        dpOperate("156", mode, bean);
    }

    @Override
    public Object getDoorBellRingSounds() {
        return mDpCamOperatorManager.queryCurValueByID("156");
    }

    /**
     * The int volume is written to "157" as is; the only range check is whatever generateDps
     * applies.
     */
    @Override


    public void setDoorBellRingVolume(int volume, OperatorMsgBean bean) {
        dpOperate("157", volume, bean);
    }

    @Override
    public Object getDoorBellRingVolume() {
        return mDpCamOperatorManager.queryCurValueByID("157");
    }

    @Override
    public Object getChimeMaxRunTime() {
        // Schema maximum and minimum for "166", the id that setChimeTimeValue writes.
        return mDpCamOperatorManager.queryMaxValueByID("166");
    }

    @Override
    public Object getChimeMinRunTIme() {
        return mDpCamOperatorManager.queryMinValueByID("166");

    }

    @Override
    public boolean isSupportDoorBellRingVolume() {
        return mDpCamOperatorManager.querySupportByID("157");
    }

    @Override
    public boolean isSupportRestartDevice() {
        return mDpCamOperatorManager.querySupportByID("162");
    }

    @Override
    public ArrayList<Object> getMotionMonitorSeparationRangeList() {
        // Allowed values for "133" from the schema, matching what setMotionMonitorSeparation
        // writes.
        return mDpCamOperatorManager.getRangeListByID("133");
    }

    @Override
    public boolean isSupportTocoDeviceVolume() {
        return mDpCamOperatorManager.querySupportByID("160");
    }

    @Override
    public boolean isSupportMotionDesignateScreenSwitch() {
        return mDpCamOperatorManager.querySupportByID("168");
    }

    @Override
    public Object getMotionDesignateScreenSwitch() {
        return mDpCamOperatorManager.queryCurValueByID("168");
    }

    @Override
    public void enableMotionDesignateScreenCheck(boolean open, OperatorMsgBean bean) {
        dpOperate("168", open, bean);
    }

    @Override
    public boolean isSupportMotionDesignateScreenSetting() {
        return mDpCamOperatorManager.querySupportByID("169");
    }

    @Override
    public Object getMotionDesignateScreenSetting() {
        return mDpCamOperatorManager.queryCurValueByID("169");
    }

    @Override
    public void requestMotionDesignatedScreenSetting(String value, OperatorMsgBean bean) {
        dpOperate("169", value, bean);
    }


    @Override
    public boolean isSupportCRYSoundSwitch() {
        return mDpCamOperatorManager.querySupportByID("167");
    }

    @Override
    public boolean isCrySoundOpen() {
        // Unboxes the cached "167" value directly, so a Boolean must already be cached.
        return (boolean) mDpCamOperatorManager.queryCurValueByID("167");
    }

    @Override
    public void enableCrySoundCheck(boolean open, OperatorMsgBean bean) {
        dpOperate("167", open, bean);
    }

    @Override
    public boolean notifyTimeout(String dpId) {
        return mDpCamOperatorManager.notifyFailByID(dpId, "11012", "request timeout.");
    }

    @Override
    public ITuyaDevice getTuyaDevice() {
        // Null after onDestroy or when the constructor got no device bean.
        return mTuyaDevice;
    }

    @Override
    public void updateDevice(DeviceBean deviceBean) {

    }


    /**
     * All device events enter here. dp updates feed the manager's cache and success notifications;
     * removal, online, network and info changes are forwarded as camera events for mDeviceBean's
     * id.
     */
    protected IDevListener mTuyaDeviceListener = new IDevListener() {
        @Override
        public void onDpUpdate(String devId, String dpStr) {
            L.d(TAG, "onDpUpdate devId:" + devId + "  dps " + dpStr);
            Map<String, Object> resultDps = null;
            try {
                // On a JSON parse error resultDps stays null, so neither the cache nor any
                // notification is touched.
                resultDps = CameraUtils.toMap(dpStr);
            } catch (JSONException exception) {
                L.e(TAG, exception.toString());
            }
            if (resultDps != null) {
                // Every reported entry updates the cache first, so getters are current before any
                // success is signalled.
                mDpCamOperatorManager.updateDps(resultDps);
                // Reports with two or more dps only refresh the cache. For example,
                // {"105":true,"101":false} updates both values but notifies nothing, while
                // {"105":true} goes on to the loop.
                if (resultDps.size() > 1) {
                    return;
                }
                Set<Map.Entry<String, Object>> entrySet = resultDps.entrySet();
                for (Map.Entry<String, Object> entry : entrySet) {
                    // The loop runs for a single-entry map only. A cleared pending message takes
                    // priority, and the id list below serves as the fallback.
                    if (mOnOperatorMsgListener != null && mOnOperatorMsgListener.onClearMsg(entry.getKey())) {
                        // a pending operator message was cleared for this dp
                        mDpCamOperatorManager.notifySuccByID(entry.getKey());
                    } else if ("161".equals(entry.getKey())
                            || "174".equals(entry.getKey())
                            || "175".equals(entry.getKey())
                            || "176".equals(entry.getKey())
                            || "177".equals(entry.getKey())
                            || "179".equals(entry.getKey())
                            || "178".equals(entry.getKey())
                            || "105".equals(entry.getKey())
                            || "145".equals(entry.getKey())
                            || "149".equals(entry.getKey())
                            || "154".equals(entry.getKey())
                    ) {
                        // These ids get success notified even without a pending message, for
                        // example the replies to requestCruiseStatus ("179") and
                        // requestWirelessWakeValue ("149").
                        mDpCamOperatorManager.notifySuccByID(entry.getKey());
                    }

                }

            }

        }

        @Override
        public void onRemoved(String devId) {
            // Events use mDeviceBean's id rather than the devId passed in the callback.
            CameraEventSender.sendSuccessEvent(mDeviceBean.getDevId(), CameraNotifyModel.ACTION.DEVICE_REMOVE, CameraNotifyModel.SUB_ACTION.NONE);
        }

        @Override
        public void onStatusChanged(String devId, boolean online) {
            // The online flag is forwarded as the event payload.
            CameraEventSender.sendSuccessEvent(mDeviceBean.getDevId(), CameraNotifyModel.ACTION.DEVICE_STATUS, CameraNotifyModel.SUB_ACTION.NONE, online);

        }

        @Override
        public void onNetworkStatusChanged(String devId, boolean status) {
            CameraEventSender.sendSuccessEvent(mDeviceBean.getDevId(), CameraNotifyModel.ACTION.NETWORK_STATUS, CameraNotifyModel.SUB_ACTION.NONE, status);

        }

        @Override
        public void onDevInfoUpdate(String devId) {
            CameraEventSender.sendSuccessEvent(mDeviceBean.getDevId(), CameraNotifyModel.ACTION.DEVICE_UPDATE, CameraNotifyModel.SUB_ACTION.NONE);

        }


    };

    @Override
    public void onDestroy() {
        if (mTuyaDevice != null) {
            mTuyaDevice.onDestroy();
        }
        mTuyaDevice = null;
        // Cleared so getUpGradeInfo no longer returns info for a released device.
        mUpgradeInfoBean = null;
        if (tuyaOta != null) {
            tuyaOta.onDestroy();
            tuyaOta = null;
        }
    }

    @Override
    public boolean isSupportFullColor() {
        // Full color uses "180" for its support check, getter and setter alike.
        return mDpCamOperatorManager.querySupportByID("180");
    }

    @Override
    public boolean isFullColorOpen() {
        // A missing or non-Boolean value counts as off.
        Object value = mDpCamOperatorManager.queryCurValueByID("180");
        if (value instanceof Boolean) {
            return (boolean) value;
        }
        return false;
    }

    @Override
    public void enableFullColor(boolean open, OperatorMsgBean bean) {
        // Published on "180". That id is not in onDpUpdate's list, so success is reported only
        // when a pending message for "180" is cleared.
        dpOperate("180", open, bean);
    }
}
