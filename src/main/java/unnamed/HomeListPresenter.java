/*
 * Drives the home device list. The constructor subscribes this presenter to the SDK event bus, to
 * the family service's change observer and to the homepage service listener, and onDestroy undoes
 * each of these. The model gets this presenter's mHandler, and handleMessage turns the messages
 * that arrive on it into view updates. Those messages are load done, load failed, location
 * permission check and group jump. Each load or refresh starts a 15 s timeout message. Success,
 * failure and a switch to no family cancel that timeout, so the timeout only fires when neither
 * result came back.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.tuya.smart.android.base.event.NetWorkStatusEvent;
import com.tuya.smart.android.base.event.NetWorkStatusEventModel;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeExObserver;
import com.tuya.smart.family.api.AbsFamilyBusinessService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.api.AbsHomepageService;
import com.tuya.smart.homepage.api.HomepageServiceListener;
import com.tuya.smart.homepage.model.IHomepageModel;
import com.tuya.smart.homepage.presenter.IClientListPresenter;
import com.tuya.smart.homepage.presenter.IRouterPresenter;
import com.tuya.smart.homepage.service.HomepageServiceImpl;
import com.tuya.smart.homepage.view.api.IHomeListView;
import com.tuya.smart.homepage.view.bean.ClientDpUiBean;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.app.Constant;
import com.tuyasmart.stencil.event.GroupDeviceJumpEvent;
import com.tuyasmart.stencil.event.MyDeviceUpdateEvent;
import com.tuyasmart.stencil.event.OpenDevControlPanelEvent;
import com.tuyasmart.stencil.event.type.DevControlPanelEventModel;
import com.tuyasmart.stencil.event.type.GroupDeviceJumpEventModel;
import com.tuyasmart.stencil.event.type.MyDeviceListUpdateModel;
import com.tuyasmart.stencil.utils.CheckPermissionUtils;
import com.tuyasmart.stencil.utils.PreferencesGlobalUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class HomeListPresenter extends BasePresenter
        implements NetWorkStatusEvent, HomepageServiceListener, IClientListPresenter, GroupDeviceJumpEvent, MyDeviceUpdateEvent, OpenDevControlPanelEvent {

    /**
     * Every view update goes through this dispatcher; the constructor adds the given view to it.
     */
    private HomeListViewDispatcher listView;
    private IHomepageModel homeModel;
    private Activity activity;
    private IRouterPresenter routerPresenter;
    private AbsPanelCallerService panelCallerService;
    private AbsFamilyService familyService;
    private HomepageServiceImpl homepageService;
    private CheckPermissionUtils permissionUtils;
    private BLEManager bleManager;
    /**
     * Confirming does nothing here. This listener is shared by all notice dialogs this presenter
     * shows.
     */
    private FamilyDialogUtils.ConfirmListener confirmListener = new FamilyDialogUtils.ConfirmListener() {
        @Override
        public void onConfirmClick() {
        }
    };

    /**
     * Registered with the family service in the constructor and removed in onDestroy.
     */
    private OnFamilyChangeExObserver familyChangeObserver = new OnFamilyChangeExObserver() {
        @Override
        public void onNotifyNoneFamily() {
            // Cancels a pending load timeout, so its error toast cannot show once the no-family
            // flow begins.
            mHandler.removeMessages(10214);
            AbsFamilyBusinessService absFamilyBusinessService = (AbsFamilyBusinessService) AppContextHolder.getInstance().findService(AbsFamilyBusinessService.class.getName());
            if (absFamilyBusinessService != null) {
                // Other activities are closed and the family action opened only when the no-family
                // screen is not already on top. If the business service is missing, nothing
                // happens.
                if (!absFamilyBusinessService.noFamilyActivityInTop()) {
                    Constant.finishOtherActivity(activity.getLocalClassName());
                    routerPresenter.openFamilyAction();
                }
            }
        }

        @Override
        public void onCurrentFamilyRemoved(long homeId, String ownerName, boolean isOwner) {
            // Only a member who is not the owner is told, with the owner's name in the message.
            if (!isOwner) {
                FamilyDialogUtils.showNoticeDialog(activity, "", ResourceFormatter.format(AppContextHolder.getAppContext(), R.string.ty_remove_out_family, ownerName)
                        , confirmListener);
            }
        }

        @Override
        public void onCurrentFamilyNameChanged(String familyName) {
            listView.updateFamilyName(familyName);
        }

        @Override
        public void onFamilyShift(long homeId, String homeName) {
            // A shift to the home already loaded is ignored. Otherwise the stale UI is cleared and
            // the loading state shown before the model gets the new id.
            if (homeId != homeModel.getHomeId()) {
                listView.clearUICache();
                listView.loadStart();
                homeModel.setHomeId(homeId);
            }
        }
    };
    /**
     * Counts the clicks on rows that resolve to no device or group; every third one, the first
     * included, refreshes the devices.
     */
    private int refreshRetryCount = 0;
    private Fragment fragment;

    /**
     * The event bus is registered first. The model gets mHandler, so its results come back through
     * handleMessage. Every registration made here must be undone in onDestroy.
     */
    public HomeListPresenter(Fragment fragment, IHomeListView v) {
        super(fragment.getContext());
        TuyaSdk.getEventBus().register(this);
        activity = fragment.getActivity();
        this.fragment = fragment;
        listView = new HomeListViewDispatcher();
        listView.addListener(0L, v, null);
        routerPresenter = new RouterPresenterImpl(activity);
        permissionUtils = new CheckPermissionUtils(activity);
        homeModel = new HomeDataModel(fragment.getContext(), activity, mHandler, permissionUtils);
        panelCallerService = (AbsPanelCallerService) AppContextHolder.getInstance().findService(AbsPanelCallerService.class.getName());
        familyService = (AbsFamilyService) AppContextHolder.getInstance().findService(AbsFamilyService.class.getName());
        if (familyService != null) {
            familyService.registerFamilyShiftObserver(familyChangeObserver);
        }
        homepageService = (HomepageServiceImpl) AppContextHolder.getInstance().findService(AbsHomepageService.class.getName());
        if (homepageService != null) {
            homepageService.setHomepageServiceListener(this);
        }
        bleManager = BLEManager.getInstance();
    }

    @Override
    public void onEvent(NetWorkStatusEventModel ev) {
        boolean available = ev.isAvailable();
        handleNetworkChange(available);
    }

    @Override
    public void onEvent(GroupDeviceJumpEventModel ev) {
        // Delays the group jump by 1000 ms as message 10212 carrying the group id. handleMessage
        // then opens the group's panel.
        Message msg = Message.obtain();
        msg.obj = ev.getGroupId();
        msg.what = 10212;
        mHandler.sendMessageDelayed(msg, 1000);
    }

    @Override
    public void onRoomRelationChanged() {
        // 房间底层关系更新，重新获取数据
        listView.loadStart();
        homeModel.refresh();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 12340 with result code -2 exits the app; every other result is ignored.
        if (requestCode == 12340) {
            if (resultCode == -2) {
                Constant.exitApplication();
            }
        }

    }

    public void checkNetwork() {
        boolean connected = NetworkUtil.isNetworkAvailable(activity);
        handleNetworkChange(connected);
    }

    public void cancelPanelCall() {
        if (null != panelCallerService) {
            panelCallerService.cancel();
        }
    }

    /**
     * A true argument hides the network tip. A false one shows it with the notify string resource.
     */
    private void updateNetWorkTip(boolean show, int notify) {
        if (show) {
            listView.hideNetWorkTipView();
        } else {
            listView.showNetWorkTipView(notify);
        }
    }

    /**
     * Connected hides the tip, disconnected shows the no-network text; both branches return false.
     */
    private boolean handleNetworkChange(boolean connected) {
        if (connected) {
            updateNetWorkTip(true, -1);
        } else {
            updateNetWorkTip(false, com.tuyasmart.stencil.R.string.ty_no_net_info);
        }
        return false;
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request 222 is the location permission's. A grant restores the model state; a
        // denial shows the BLE permission tip and records the refusal so message 9092 stops asking.
        if (requestCode != 222) {
            return;
        }
        if (permissionUtils.onRequestPermissionsResult(permissions, grantResults)) {
            homeModel.restoreState(homeModel.hasCache(), true);
            return;
        }
        ToastUtils.showLong(activity, R.string.ty_ble_permission_tip);
        PreferencesGlobalUtil.set("HAS_CHOOSE_PROHIBIT_BLE_LOCATE", true);
    }

    /**
     * Ends the loading state, hides the reload button and cancels the timeout before pushing the
     * model's items and data list. The family name is refreshed only when the family service
     * exists.
     */
    private void handleDataLoaded() {
        listView.loadFinish();
        listView.showUpdateBt(false);
        mHandler.removeMessages(10214);
        listView.updateData(homeModel.getHomeItems(), homeModel.getDataList());
        if (familyService != null) {
            listView.updateFamilyName(familyService.getCurrentHomeName());
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // loading timed out
            case 10214: {
                // The reload button lets the user retry after the 15 s timeout.
                listView.showToast(R.string.load_error);
                listView.loadFinish();
                listView.showUpdateBt(true);
            }
            break;
            // ask for the location permission unless the user already refused it
            case 9092: {
                if (!PreferencesGlobalUtil.getBoolean("HAS_CHOOSE_PROHIBIT_BLE_LOCATE")) {
                    permissionUtils.checkSinglePermissionWhitFragment(fragment, android.Manifest.permission.ACCESS_COARSE_LOCATION,
                            222);
                }
            }
            break;
            // obj is the boxed Long group id set by the group jump event.
            case 10212:
                openGroup((Long) msg.obj);
                break;
            case 9091:
                handleDataLoaded();
                break;
            // loading failed
            case 9093:
                listView.loadFinish();
                mHandler.removeMessages(10214);
                Result result = (Result) msg.obj;
                // No toast for a null result or error code "11100123"; any other error text is
                // shown.
                if (result != null && !"11100123".equals(result.getErrorCode())) {
                    listView.showToast(result.getError());
                }

                // The empty state appears only when the model has no data, so a failed refresh
                // keeps the list already shown.
                if (homeModel.getDataList() == null || homeModel.getDataList().isEmpty()) {
                    listView.updateNoneDataByError();
                }

                break;
            default:
                // Codes not handled here go to the base presenter, whose return value is passed
                // on.
                return super.handleMessage(msg);
        }

        return true;
    }

    /**
     * A group id with no GroupBean in the SDK's local data opens nothing.
     */
    private void openGroup(long groupId) {
        GroupBean bean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        if (bean != null) {
            openPanel(bean);
        }
    }

    /**
     * Unlike refreshData, this shows the loading state first; both restart the timeout.
     */
    public void loadData() {
        listView.loadStart();
        homeModel.load();
        resetTimeout();
    }

    public void refreshData() {
        homeModel.refresh();
        resetTimeout();
    }

    private void resetTimeout() {
        // if fail to load, show reload button
        mHandler.removeMessages(10214);
        // Removing first keeps only one timeout pending, 15000 ms from the latest load or refresh.
        mHandler.sendEmptyMessageDelayed(10214, 15000L);
    }

    public void onItemClick(HomeItemUIBean item) {
        // resolveTarget gives a group or device bean, or null when the row matches neither.
        Object groupOrDevice = this.homeModel.resolveTarget(item);
        if (groupOrDevice != null) {
            openPanel(groupOrDevice);
            StatUtil.trackEvent("4f3nbUVR1c9H3ofCcpRen");
        } else {
            // With the counter at 0 devices are refreshed, at 1 and 2 not, and at 3 again.
            if (refreshRetryCount % 3 == 0) {
                homeModel.refreshDevices();
            }
            refreshRetryCount++;
        }
    }

    /**
     * Groups get the manage permission flag and devices do not; any other type is ignored.
     */
    private void openPanel(Object bean) {
        if (bean == null || panelCallerService == null) {
            return;
        }
        if (bean instanceof GroupBean) {
            panelCallerService.goPanel(activity, (GroupBean) bean, homeModel.hasManagePermission());
        } else if (bean instanceof DeviceBean) {
            panelCallerService.goPanel(activity, (DeviceBean) bean);
        }
    }

    public void onDpClick(ClientDpUiBean uiBean) {
        // The click handler gets the manage permission flag so it can gate what the data point
        // does.
        HomeItemClickHandler.dispatch(uiBean, homeModel.hasManagePermission());
    }

    public void onSubItemClick(HomeItemUIBean item) {
        HomeItemClickHandler.dispatchItem(item, homeModel.hasManagePermission());
    }

    public void toggleItemExpand(HomeItemUIBean item) {
        // Flips the item's current show-all state; the null list marks the single item variant.
        homeModel.toggleExpand(null, item, !item.isShowAllSubItems());
        StatUtil.trackEvent("473ajM1zSfIb4SynsxVOv");
    }

    public void toggleListItemExpand(List<HomeItemUIBean> items, HomeItemUIBean item) {
        homeModel.toggleExpand(items, item, !item.isShowAllSubItems());
        StatUtil.trackEvent("473ajM1zSfIb4SynsxVOv");
    }

    @Override
    public void onEventMainThread(DevControlPanelEventModel eventModel) {
        // The device lookup runs off the main thread, since the device may not be in local data
        // yet.
        new DeviceLookupTask(activity, eventModel.getGwId()).execute();
    }

    /**
     * Static with a weak activity reference, so the polling does not keep the activity alive.
     * Polling stops on the first hit or after 500 × 100 ms, about 50 s.
     */
    static class DeviceLookupTask extends AsyncTask<Void, Void, DeviceBean> {
        private WeakReference<Activity> activityRef;
        private String deviceId;
        private int retryCount = 0;

        DeviceLookupTask(Activity activity, String gwId) {
            this.deviceId = gwId;
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        protected DeviceBean doInBackground(Void... params) {
            DeviceBean deviceBean = null;
            // poll up to 500 times, 100 ms apart, until the device shows up
            do {
                deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);
                if (deviceBean != null) {
                    return deviceBean;
                }
                try {
                    // The count rises before the sleep, so an interruption still moves the loop
                    // toward its 500 limit.
                    retryCount++;
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }
            } while (retryCount < 500);
            return deviceBean;
        }

        @Override
        protected void onPostExecute(DeviceBean ret) {
            onDeviceReady(ret);
        }

        /**
         * Runs on the main thread from onPostExecute. The loading dialog is dismissed whether or
         * not a device was found, and the panel opens only if the activity still exists.
         */
        protected void onDeviceReady(DeviceBean device) {
            if (device != null) {
                AbsPanelCallerService absPanelCallerService = (AbsPanelCallerService) AppContextHolder.getInstance().findService(AbsPanelCallerService.class.getName());
                if (absPanelCallerService != null && activityRef.get() != null) {
                    absPanelCallerService.goPanel(activityRef.get(), device);
                }
            }
            LoadingDialogUtils.dismissLoading();
            activityRef.clear();
        }

    }

    /**
     * Releases the panel caller, the model, the family observer, the homepage service and the bus
     * registration taken in the constructor.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (panelCallerService != null) {
            panelCallerService.onDestroy();
        }
        if (homeModel != null) {
            // The pending BLE scan tasks are cleared only when the model holds a valid cache.
            if (homeModel.hasCache() && homeModel.isCacheValid()) {
                bleManager.notifyNoneForScan();
            }
            ((BaseModel) homeModel).onDestroy();
        }
        if (familyService != null) {
            familyService.unRegisterFamilyShiftObserver(familyChangeObserver);
        }
        if (homepageService != null) {
            homepageService.onDestroy();
        }
        TuyaSdk.getEventBus().unregister(this);
    }

    @Override
    public void onEventMainThread(MyDeviceListUpdateModel ev) {
        // A device list update event refreshes only the devices, without showing the loading
        // state.
        homeModel.refreshDevices();
    }

    public void onRoomManageClick() {
        // Without manage permission a notice dialog is shown instead of room management.
        if (homeModel.hasManagePermission()) {
            routerPresenter.openRoomManage();
        } else {
            FamilyDialogUtils.showNoticeDialog(activity, activity.getString(R.string.ty_room_none_permission_title)
                    , activity.getString(R.string.ty_room_none_permission_tip), confirmListener);
        }
    }

    public void onVoiceClick() {
        routerPresenter.openSpeech();
    }

    public void onAddDeviceClick() {
        if (homeModel.hasManagePermission()) {
            routerPresenter.openConfigDevice();
        } else {
            FamilyDialogUtils.showNoticeDialog(activity, activity.getString(R.string.ty_member_not_operate)
                    , activity.getString(R.string.ty_contact_manager), confirmListener);
        }
    }

    public void onMeshClick() {
        routerPresenter.openMeshAction();
    }

    public void onNetDiagnosisClick() {
        routerPresenter.openNetDiagnosis();
    }

    public void onShareFamilyClick() {
        // Stays 0 when there is no family service; openFriendShare only adds a positive home id.
        long homeId = 0;
        if (familyService != null) {
            homeId = familyService.getCurrentHomeId();
        }
        routerPresenter.openFriendShare(homeId);
    }

    @Override
    public void onCreateFamilySuccess() {
    }
}
