/*
 * Drives a device firmware upgrade from a presenter whose handler receives numeric Message codes.
 * requestUpgradeInfo shows a loading dialog and asks UpgradeController for upgrade info. The
 * controller and UpgradeTaskPresenter both post to the same mHandler, and handleMessage turns
 * their codes into dialogs, the progress overlay and timer changes. Confirming the upgrade dialog
 * starts the upgrade and the timer, then posts code 10 after 500 ms to show the overlay. Success
 * (1), failure (2) and timeout (16) end the overlay and report a stat event, at most once per
 * confirmed attempt.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AlertDialog;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.firmware.presenter.IFirmwareUpgrade;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @des 固件升级：检查升级信息，展示升级对话框与升级进度
 */
public class FirmwareUpgradePresenter extends BasePresenter implements IFirmwareUpgrade {

    private Context context;
    //升级任务
    private UpgradeTaskPresenter taskPresenter;
    //进度展示浮层
    protected UpgradeProgressView progressView;
    //升级管理
    private UpgradeController upgradeController;
    //升级对话框
    private AlertDialog upgradeDialog;
    private StatService statService;
    private String devId;
    /**
     * Holds the devIds whose outcome event has been sent. reportUpgradeStat skips sending while
     * the key is present, and the upgrade dialog's confirm removes it, so each confirmed attempt
     * reports at most once.
     */
    private Map<String, Boolean> statSentDevices = new HashMap<String, Boolean>();


    /**
     * The controller and task presenter get this presenter's mHandler, so their results come back
     * through handleMessage. statService is null-checked before use in reportUpgradeStat.
     */
    public FirmwareUpgradePresenter(Context context, String devId) {
        this.context = context;
        taskPresenter = new UpgradeTaskPresenter(context, mHandler);
        progressView = new UpgradeProgressView(context);
        upgradeController = new UpgradeController(context, mHandler, devId);
        this.devId = devId;
        statService = (StatService) AppContextHolder.getInstance().findService(StatService.class.getName());
    }

    //取消升级
    @Override
    public void cancelUpgrade() {
        upgradeController.cancelUpgrade();
    }

    //获取升级信息
    @Override
    public void requestUpgradeInfo() {
        // The loading dialog is dismissed in handleMessage by codes 1, 2, 16, 9, 4, 5/8 and 11.
        // Codes 3, 10 and 6 leave it up.
        LoadingDialogUtils.showLoading(context, context.getString(R.string.upgrade_get_infoing));
        upgradeController.requestUpgradeInfo();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the overlay reference can be undone later, because showProgressDialog builds a
        // new one when a message needs it.
        if (progressView != null) {
            progressView = null;
        }
        if (upgradeController != null) {
            upgradeController.onDestroy();
        }
        if (null != upgradeDialog) {
            upgradeDialog = null;
        }
        taskPresenter.onDestroy();
    }

    /**
     * Success path: it stops the timer, closes the upgrade dialog if it is still open, and
     * switches the overlay to its success state.
     */
    private void resetUpgrade() {
        taskPresenter.stopTimer();
        if (null != upgradeDialog && upgradeDialog.isShowing()) {
            upgradeDialog.dismiss();
        }
        progressView.showSuccess();
    }

    /**
     * Runs for every progress message (code 3), so startTask and startTimer are called on each
     * update, not only the first. showProgressDialog shows the overlay only when it is hidden.
     */
    private void updateProgress(int progress) {
        taskPresenter.startTask();
        taskPresenter.startTimer();
        showProgressDialog();
        L.d("OTA", "presenter---mprogress" + progress);
        progressView.setProgress(progress);
    }

    //停止升级进度
    private void stopProgress() {
        progressView.showFailure();
        taskPresenter.stopTimer();
    }

    /**
     * Properties come from the cached DeviceBean. duration is whole seconds since the controller's
     * start time: a start 95,400 ms ago gives "95".
     */
    private void reportUpgradeStat(int type) {
        String statCode = "";
        Map map = new HashMap<String, String>();
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean != null) {
            map.put("devid", deviceBean.getDevId());
            map.put("pid", deviceBean.getProductBean().getId());
            map.put("upgradeTimeLimit", "60");
            // A start time of zero is taken as unset, so duration is left out.
            if (upgradeController.getUpgradeStartTime() != 0)
                map.put("duration", "" + (int) ((System.currentTimeMillis() - upgradeController.getUpgradeStartTime()) / 1000));
        }
        switch (type) {
            //升级超时
            case 16:
                statCode = "d5818f002592d438a39315f39d8de22f";
                break;
            //升级成功
            case 1:
                statCode = "05e460346ce1c9eec2c687924f16ce26";
                break;
            //升级失败
            case 2:
                statCode = "4ed9207ad1f85fb45edcac80b8b354ce";
                break;
        }
        // The start time is reset whether or not the event below is sent.
        upgradeController.resetUpgradeStartTime();
        // Only the first outcome after a confirm is sent. Later outcomes for this devId are
        // dropped until showUpgradeDialog's confirm clears the entry.
        if (statService != null && !statSentDevices.containsKey(devId)) {
            statService.event(statCode, map);
            statSentDevices.put(devId, true);
        }
    }

    //处理升级流程消息
    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            //升级成功
            case 1:
                LoadingDialogUtils.dismissLoading();
                resetUpgrade();
                reportUpgradeStat(1);
                break;
            //升级失败
            case 2:
                LoadingDialogUtils.dismissLoading();
                stopProgress();
                reportUpgradeStat(2);
                break;
            //升级超时
            case 16:
                LoadingDialogUtils.dismissLoading();
                stopProgress();
                reportUpgradeStat(16);
                break;
            //获取升级信息失败
            case 9:
                LoadingDialogUtils.dismissLoading();
                // msg.obj must be a Result here. Any other type throws ClassCastException.
                String errorMsg = ((Result) msg.obj).getError();
                ToastUtils.showToast(context, errorMsg);
                break;
            //无可用升级
            case 4:
                LoadingDialogUtils.dismissLoading();
                // The Result's obj carries the list of current versions that
                // showLatestVersionDialog lists.
                List<UpgradeInfoBean> result = (List<UpgradeInfoBean>) ((Result) msg.obj).getObj();
                showLatestVersionDialog(result);
                break;
            //检测到可用升级
            case 5:
            case 8:
                LoadingDialogUtils.dismissLoading();
                // Codes 5 and 8 ignore msg.obj and read the list the controller holds.
                showUpgradeDialog(upgradeController.getUpgradeInfoList());
                break;
            //升级出错
            case 11:
                String upgradeError = ((Result) msg.obj).getError();
                LoadingDialogUtils.dismissLoading();
                // The error ends the progress overlay that confirm scheduled and its timer.
                mHandler.removeMessages(10);
                taskPresenter.stopTimer();
                showUpgradeErrorDialog(upgradeError);
                break;
            //展示升级进度浮层
            case 10:
                showProgressDialog();
                break;
            //升级进度
            case 3:
                Result<Integer> progressResult = (Result<Integer>) msg.obj;
                // Unboxes the Integer, so a Result with a null obj throws NullPointerException.
                int progress = (progressResult.getObj().intValue());
                L.d("OTA", "presenter---mprogress" + progress);
                updateProgress(progress);
                break;

            //蓝牙设备升级
            case 6:
                // Code 6 only relabels the overlay; it does not show it.
                progressView.setMessage(context.getString(com.tuya.ota.R.string.bluetooth_firmware_upgrade));
                break;
        }
        // Every message, handled above or not, is still passed on to the base handler.
        return super.handleMessage(msg);
    }

    /**
     * Recreates the overlay if onDestroy dropped it. The message is set only when the overlay is
     * newly shown, so repeated calls from progress updates don't reset it.
     */
    private void showProgressDialog() {
        if (progressView == null) {
            progressView = new UpgradeProgressView(context);
        }
        if (!progressView.isShowing()) {
            progressView.show();
            progressView.setMessage(context.getString(com.tuya.ota.R.string.bluetooth_firmware_upgrade));
        }
    }

    //展示当前固件版本（无可用更新）对话框
    protected void showLatestVersionDialog(List<UpgradeInfoBean> result) {
        // Each entry adds one "typeDesc:currentVersion" line, so two modules give two lines and an
        // empty list gives an empty body.
        StringBuilder sb = new StringBuilder();
        for (UpgradeInfoBean bean : result) {
            sb.append(bean.getTypeDesc());
            sb.append(":");
            sb.append(bean.getCurrentVersion());
            sb.append("\n");
        }
        FamilyDialogUtils.showNoticeDialog(context, context.getString(R.string.firmware_no_update_title),
                sb.toString(), new FamilyDialogUtils.ConfirmListener() {
                    // Confirm does nothing further; the dialog only informs.
                    @Override
                    public void onConfirmClick() {

                    }
                });
    }

    //展示检测到升级的 弹框
    private void showUpgradeDialog(final List<UpgradeInfoBean> waitForUpgrade) {
        StringBuilder sb = new StringBuilder();
        for (UpgradeInfoBean bean : waitForUpgrade) {
            sb.append(bean.getTypeDesc());
            sb.append(":");
            sb.append(bean.getDesc());
            sb.append("\n");
        }

        L.d("OTA", "waitForUpgrade size :" + waitForUpgrade.size());
        FamilyDialogUtils.showTwoButtonDialog(context, context.getString(R.string.firmware_has_upgrade_title),
                sb.toString(), context.getString(R.string.firmware_upgrade_now), context.getString(R.string.cancel), false, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object var) {

                        // The device is read from the SDK's cached data. If it is missing, a toast
                        // is shown and no upgrade starts.
                        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                        if (deviceBean == null) {
                            ToastUtils.showToast(context, "device not exist");
                            return true;
                        }

                        // Devices of category "sp" are routed to "old_firmwareinfo" with devId as
                        // the camera uuid and request code 20, instead of being upgraded here.
                        if (deviceBean.getProductBean().getCategory().equals("sp")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("extra_camera_uuid", devId);
                            UrlRouter.execute(UrlRouter.makeBuilder(context, "old_firmwareinfo", bundle, 20));
                            return true;
                        }
                        // Clearing the mark lets this new attempt report its outcome.
                        if (statSentDevices.containsKey(devId)) {
                            statSentDevices.remove(devId);
                        }
                        resetPresenters();
                        //延迟展示升级进度浮层
                        mHandler.sendEmptyMessageDelayed(10, 500);
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object var) {
                        // Cancelling while any entry is forced finishes the host screen, which
                        // requires context to be an Activity.
                        if (hasForcedUpgrade(waitForUpgrade)) {
                            ((Activity) context).finish();
                        }
                        return true;
                    }
                }
        );
    }

    /**
     * Starts the controller's upgrade first, then the task and its timer. updateProgress repeats
     * the last two on every progress message.
     */
    private void resetPresenters() {
        upgradeController.startUpgrade();
        taskPresenter.startTask();
        taskPresenter.startTimer();

    }

    /**
     * Returns true at the first forced entry. An empty list returns false.
     */
    private boolean hasForcedUpgrade(List<UpgradeInfoBean> waitForUpgrade) {
        for (UpgradeInfoBean upgradeInfo : waitForUpgrade) {
            if (UpgradeChecker.isForcedUpgrade(upgradeInfo)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Both buttons only close the dialog. The cast requires context to be an Activity.
     */
    private void showUpgradeErrorDialog(String content) {
        FamilyDialogUtils.showConfirmAndCancelDialog((Activity) context, context.getString(com.tuya.ota.R.string.ty_simple_confirm_title), content,
                context.getString(com.tuya.ota.R.string.ty_confirm), context.getString(com.tuya.ota.R.string.ty_cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {

                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }
}
