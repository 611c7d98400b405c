/*
 * Sends one data-point command to a group and reacts when the status model reports that the group
 * cannot run it. Result -3 and result -2 each show a tip with their own message. Non-admins only
 * get a toast. Shared groups get an information dialog. Owned groups get a choice between
 * dismissing the group and opening its management page. Dismissing asks a second time, calls the
 * SDK, and on success notifies the device service. The object holds the settings of one operation
 * and is created for each command.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.model.IDpStatusModel;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

public class GroupDpOperator {

    private IDpStatusModel statusModel;
    private String dpId;
    private String groupId;
    private Context context;
    private boolean admin;


    public GroupDpOperator(Context context, IDpStatusModel statusModel
            , String dpId, String groupId, boolean admin) {
        this.statusModel = statusModel;
        this.dpId = dpId;
        this.groupId = groupId;
        this.context = context;
        this.admin = admin;
    }

    /**
     * Both callbacks are empty, so the dialog for shared groups only informs and then closes.
     */
    private FamilyDialogUtils.ConfirmAndCancelListener confirmListener = new FamilyDialogUtils.ConfirmAndCancelListener() {
        @Override
        public void onConfirmClick() {

        }

        @Override
        public void onCancelClick() {

        }
    };

    /**
     * Returns -1 only when there is no status model. Otherwise it returns 0 whatever
     * operateGroupDp reported. groupBean is used only to build the tip, and results other than -3
     * and -2 show nothing.
     */
    public int checkOnlineDevices(final GroupBean groupBean) {
        if (statusModel == null) {
            return -1;
        }

        int result = statusModel.operateGroupDp(groupId, dpId);
        switch (result) {
            case -3:
                //tip dialog
                showGroupTip(groupBean, context.getString(R.string.group_no_online_device));
                break;
            case -2:
                //tip dialog
                showGroupTip(groupBean, context.getString(R.string.group_no_device));
                break;
            default:
                break;
        }
        return 0;
    }

    /**
     * A null groupBean suppresses any feedback, since the dialogs need its share flag and id.
     */
    protected void showGroupTip(final GroupBean groupBean, String tip) {
        if (groupBean == null) {
            return;
        }

        // When admin is false a short toast replaces the dialog, whatever the tip says.
        if (!admin) {
            ToastUtils.showToast(context, R.string.group_no_device);
            return;
        }

        // A shared group cannot be dismissed or managed from here, so it gets a plain confirm
        // dialog with the no-op listener.
        if (groupBean.isShare()) {
            FamilyDialogUtils.showConfirmAndCancelDialog(context, tip, "", confirmListener);
        } else {
            // onConfirm starts the dismiss flow and onCancel opens the group page. Both use the id
            // read from groupBean when the button is pressed.
            FamilyDialogUtils.showTwoButtonDialog(context, "", tip
                    , context.getString(R.string.group_no_device_dismiss)
                    , context.getString(R.string.group_no_device_manage), true
                    , new BooleanConfirmAndCancelListener() {
                        @Override
                        public boolean onConfirm(Object o) {
                            confirmDismissGroup(groupBean.getId());
                            return true;
                        }

                        @Override
                        public boolean onCancel(Object o) {
                            openGroupPage(groupBean.getId());
                            return true;
                        }
                    });
        }
    }

    /**
     * A second confirmation before the irreversible dismiss. On failure the SDK's error text is
     * shown as the toast.
     */
    private void confirmDismissGroup(final long groupId) {
        FamilyDialogUtils.showConfirmAndCancelDialog(context
                , context.getString(R.string.ty_simple_confirm_title)
                , context.getString(R.string.group_dismiss_dialog_title), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        TuyaHomeSdk.newGroupInstance(groupId)
                                .dismissGroup(new IResultCallback() {
                                    @Override
                                    public void onError(String code, String error) {
                                        ToastUtils.showToast(context, error);
                                    }

                                    @Override
                                    public void onSuccess() {
                                        ToastUtils.showToast(context, context.getString(R.string.group_dismiss_success));
                                        // The device service is told only after the server
                                        // confirmed the dismiss, so a failed call leaves its data
                                        // untouched.
                                        notifyGroupDissolved(groupId);
                                    }
                                });
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    private void notifyGroupDissolved(long groupId) {
        // The service is looked up by class name at call time, and nothing is notified if it is
        // not registered.
        AbsDeviceService mService = (AbsDeviceService) AppContextHolder.getInstance().findService(AbsDeviceService.class.getName());
        if (mService != null) {
            mService.onGroupDissolved(groupId);
        }
    }

    /**
     * Opens the "group" route and passes the id as a long extra under "extra_group_id".
     */
    private void openGroupPage(long groupId) {
        Bundle bundle = new Bundle();
        bundle.putLong("extra_group_id", groupId);
        UrlRouter.start(UrlRouter.builder(context, "group")
                .withExtras(bundle));
    }
}
