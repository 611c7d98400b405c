/*
 * Turns item clicks from the SDK event bus into data-point commands for devices and groups. Each
 * DpStatusEvent carries a ui id, and DpDataModel resolves it to parse data. Switch clicks and bool
 * points are sent at once. Number and enum points open a picker dialog, and the chosen item and
 * admin flag are kept in fields until the view calls onNumValueChanged or onEnumSelected. Device
 * commands go to DpDataModel.operateDp, and group commands go to a fresh GroupDpOperator. Events
 * arrive only between registerEvent and unregisterEvent, and onDestroy releases the data model.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.commonbiz.bean.IDpParseBean;
import com.tuya.smart.commonbiz.bean.IEnumDpParseBean;
import com.tuya.smart.commonbiz.bean.INumDpParseBean;
import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.event.DpControlEvent;
import com.tuya.smart.homepage.view.IDpControlView;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.sdk.TuyaSdk;

public class DpControlPresenter extends BasePresenter implements DpControlEvent {

    private IDpControlView view;
    private Context context;

    private DpDataModel dataModel;


    public DpControlPresenter(Context context, IDpControlView view) {
        super(context);
        this.context = context;
        this.view = view;
        dataModel = new DpDataModel(context);
    }


    public void registerEvent() {
        TuyaSdk.getEventBus().register(this);
    }

    public void unregisterEvent() {
        TuyaSdk.getEventBus().unregister(this);
    }

    @Override
    public void onEvent(DpStatusEvent event) {
        // Type 0 is a main-switch click and type 1 is a click on one data point; any other type is
        // ignored.
        if (event.getType() == 0) {
            onSwitchClick(event.getUiId(), event.isGroup(), event.isAdmin());
        } else if (event.getType() == 1) {
            applyDpControl(event.getUiId(), event.getDpId(), event.isAdmin());
        }
    }

    /**
     * Holds the item whose picker dialog is open, so the later onEnumSelected and
     * onNumValueChanged callbacks know what to send. admin likewise keeps the flag from the click
     * that opened the dialog.
     */
    private DpItem operator = null;
    private boolean admin = false;

    /**
     * The admin field is overwritten before any check, so even a rejected click replaces the flag
     * that a later dialog callback will send.
     */
    private void applyDpControl(String uiId, String dpId, boolean admin) {
        this.admin = admin;
        IClientParseBean parseBean = dataModel.getClientParseBean(uiId);

        // A missing parse bean leaves dpParseBean null and returns early, so parseBean is non-null
        // in every later step.
        IDpParseBean dpParseBean = parseBean == null ? null : findDpParse(parseBean, dpId);
        if (dpParseBean == null) {
            L.e("DpStatusPresenter", "onSubItemClick device can not found data.");
            return;
        }
        // With a switch point and a switch status of 2, only the switch point itself may still be
        // sent. Without a switch point, status 2 blocks every point.
        if (parseBean.hasSwitch()) {
            // 检查总开关
            if (!parseBean.getSwitchDpId().equals(dpParseBean.getDpId())  && 2 == parseBean.getSwitchStatus()) {
                view.showToast(R.string.devicelist_noopen);
                return;
            }
        } else if (2 == parseBean.getSwitchStatus()) {
            view.showToast(R.string.devicelist_noopen);
            return;
        }

        // An unknown type string does nothing. A bool click leaves operator as it was, so a picker
        // callback arriving afterwards still refers to the last dialog's item.
        switch (dpParseBean.getType()) {
            case "bool":
                // 布尔类型，点击直接操作回调
                dispatchOperate(uiId, dpParseBean.getDps(), admin);
                break;
            case "value":
                INumDpParseBean numDpParseBean = (INumDpParseBean) dpParseBean;
                // operator was just assigned a NumDpItem, so the casts below cannot fail.
                operator = new NumDpItem(uiId, numDpParseBean);
                // "percent" and "percent1" pick two different dialogs. "value" and any other show
                // type fall through to the scaled dialog, which also gets the scale.
                switch (numDpParseBean.getShowType()) {
                    case "percent":
                        // 百分比
                        view.showNumDialog(operator.getUiId(), operator.getDisplayName(), ((NumDpItem) operator).getMin()
                                , ((NumDpItem) operator).getMax(), ((NumDpItem) operator).getStep()
                                , ((NumDpItem) operator).getCurValue());
                        break;
                    case "percent1":
                        view.showAltNumDialog(operator.getUiId(), operator.getDisplayName(), ((NumDpItem) operator).getMin()
                                , ((NumDpItem) operator).getMax(), ((NumDpItem) operator).getStep()
                                , ((NumDpItem) operator).getCurValue());
                        break;
                    case "value":
                    default:
                        // 直接显示数字
                        view.showScaledNumDialog(operator.getUiId(), operator.getDisplayName(), ((NumDpItem) operator).getMin()
                                , ((NumDpItem) operator).getMax(), ((NumDpItem) operator).getStep()
                                , ((NumDpItem) operator).getScale(), ((NumDpItem) operator).getCurValue());
                }
                break;
            case "enum":
                IEnumDpParseBean enumDpParseBean = (IEnumDpParseBean) dpParseBean;
                // The dialog gets the display names and the current index. onEnumSelected later
                // maps the chosen index back to a value through the same EnumDpItem.
                operator = new EnumDpItem(uiId, enumDpParseBean);
                view.showEnumDialog(operator.getUiId(), operator.getDisplayName(), ((EnumDpItem) operator).getDisplayNames()
                        , ((EnumDpItem) operator).getCurrentIndex());
                break;
        }
    }

    /**
     * Unlike dispatchOperate, this picks group or device from the event's isGroup flag instead of
     * the ui id prefix. It always sends the switch point's dps.
     */
    private void onSwitchClick(String uiId, boolean isGroup, boolean admin) {
        IClientParseBean clientParseBean = dataModel.getClientParseBean(uiId);
        if (clientParseBean != null) {
            String dpsId = clientParseBean.getSwitchDpParseBean().getDps();
            if (isGroup) {
                operateGroup(uiId, dpsId, admin);
            } else {
                operateDevice(uiId, dpsId);
            }
        } else {
            L.d("DpStatusPresenter", "onSwitchClick can not found data.");
        }

        // The statistics event is recorded after every switch click, including one whose data
        // lookup failed.
        StatUtil.trackEvent("4YxsLvpijz4jH03KzlWfg");
    }

    /**
     * Runs only if the last opened dialog was an enum one. operator is not cleared afterwards, so
     * another selection resends through the same item.
     */
    public void onEnumSelected(int index) {
        if (operator == null || !(operator instanceof EnumDpItem)) {
            return;
        }

        // The item's ui id is passed, so dispatchOperate routes by it.
        dispatchOperate(operator.getUiId(), ((EnumDpItem) operator).getDisplayValueAt(index), admin);

    }

    /**
     * Same guard as onEnumSelected, for number dialogs. The raw picker value is converted by
     * NumDpItem.getDisplayValueAt before sending.
     */
    public void onNumValueChanged(int value) {
        if (operator == null || !(operator instanceof NumDpItem)) {
            return;
        }

        dispatchOperate(operator.getUiId(), ((NumDpItem) operator).getDisplayValueAt(value), admin);
    }

    /**
     * Routes by the ui id's own prefix check in HomeItemUIBean. An id that is neither a device nor
     * a group is only logged.
     */
    private void dispatchOperate(String uiId, String dps, boolean admin) {
        if (HomeItemUIBean.isDevice(uiId)) {
            operateDevice(uiId, dps);
        } else if (HomeItemUIBean.isGroup(uiId)) {
            operateGroup(uiId, dps, admin);
        } else {
            L.e("DpStatusPresenter", "unknown operate uiId, " + uiId);
        }
    }

    /**
     * Only result code -2 gives feedback, an environment-error toast. Every other code is ignored
     * here.
     */
    private void operateDevice(String uiId, String dps) {
        int resultCode = dataModel.operateDp(uiId, dps);
        switch (resultCode) {
            case -2:
                ToastUtils.showToast(context, com.tuyasmart.stencil.R.string.env_wrong_tip);
                break;
        }
    }

    /**
     * A new operator is built for each command. admin decides whether a failure later shows a
     * dialog or just a toast. The return value of checkOnlineDevices is not used.
     */
    private void operateGroup(String uiId, String dps, boolean admin) {
        GroupDpOperator groupOperator = new GroupDpOperator(context
                , dataModel, dps, uiId, admin);
        groupOperator.checkOnlineDevices(dataModel.getGroupBean(uiId));
    }


    /**
     * Linear search that returns the first point whose id equals dpId, or null when none matches.
     */
    private static IDpParseBean findDpParse(IClientParseBean clientParseBean, String dpId) {
        for (IDpParseBean dpParseBean : clientParseBean.getDpParseBeanList()) {
            if (dpId.equals(dpParseBean.getDpId())) {
                return dpParseBean;
            }
        }
        return null;
    }


    /**
     * The null check lets onDestroy run safely even though the constructor always sets dataModel.
     */
    @Override
    public void onDestroy() {
        if (dataModel != null) {
            dataModel.onDestroy();
        }
    }
}
