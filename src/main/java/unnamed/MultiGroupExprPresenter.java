/*
 * Edits one multi-control group that links this device's switch dp with dps on other devices. The
 * constructor reads the device, dp and names from the bundle and at once queries the group link;
 * reply 1005 stores the parent rules and rebuilds groupDetails and devIds with this device's entry
 * first. Adding, removing and renaming change the local list and then call saveGroup, which
 * serialises it with buildGroupJson and sends it through GroupExprPresenter. toggleGroup enables
 * or disables the group by id. Replies arrive in handleMessage as toasts, name and switch updates,
 * or a retry dialog. A list with one entry counts as unlinked: the switch is forced off and no
 * member details are sent.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.GroupExprBean;
import com.tuya.smart.panel.base.bean.GroupMutilExprBean;
import com.tuya.smart.panel.base.bean.PanelMutilExprParentRules;
import com.tuya.smart.panel.base.bean.PanelMutilGroupLinkBean;
import com.tuya.smart.panel.base.view.IPanelMultiFragmentView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MultiGroupExprPresenter extends BasePresenter {

    /**
     * Entry 0 is this device's own switch whenever applyGroup built the list; a size of one or
     * less means no linked device.
     */
    private List<GroupExprBean.GroupDetailBean> groupDetails = new ArrayList<>();
    /**
     * Rules from the latest link reply; a non-empty list blocks enabling or disabling.
     */
    private List<PanelMutilExprParentRules> parentRules;
    private String devId;
    private String dpId;
    private String defaultName;
    private String switchName;
    private IPanelMultiFragmentView view;
    private GroupExprPresenter exprPresenter;
    /**
     * Zero until the server supplies an id; it is sent with every save.
     */
    private long groupId;
    /**
     * Device ids kept alongside groupDetails and exposed via getDevIds; one device appears once
     * per dp it contributes.
     */
    private ArrayList<String> devIds = new ArrayList<>();
    /**
     * Server id of this device's own entry, reused when the list is reset to the self entry alone.
     */
    private long selfDetailId;
    /**
     * Reused across saves; buildGroupJson overwrites every field it sets each time.
     */
    private GroupExprBean groupExpr;
    private GroupExprBean.GroupDetailBean detailBean;
    private Context context;

    public MultiGroupExprPresenter(Context context, IPanelMultiFragmentView iPanelMultiFragmentView, Bundle bundle) {
        this.context = context;
        this.view = iPanelMultiFragmentView;
        this.devId = bundle.getString("devId");
        // Stored as a string and parsed with Integer.valueOf when the self entry is built, so it
        // must be numeric.
        this.dpId = bundle.getString("dpId");
        this.defaultName = bundle.getString("name");
        this.switchName = bundle.getString("switchName");
        exprPresenter = new GroupExprPresenter(context, mHandler);
        // The query starts during construction, so the first reply can arrive as soon as the
        // handler runs.
        load();
    }

    public void load() {
        exprPresenter.queryGroupLink(devId, dpId);
    }

    /**
     * With no group or no details the list becomes just the self entry; name and id are only taken
     * when the bean itself is non-null. Otherwise entries of this device go to index 0 and others
     * are appended in server order, e.g. [B, self, C] becomes [self, B, C].
     */
    private void applyGroup(GroupMutilExprBean groupMutilExprBean) {
        groupDetails.clear();
        devIds.clear();
        if (groupMutilExprBean == null || groupMutilExprBean.getGroupDetail() == null
                || groupMutilExprBean.getGroupDetail().size() == 0) {
            devIds.add(devId);
            groupDetails.add(0, createDetailBean(devId, Integer.valueOf(dpId), selfDetailId, switchName));
            if (groupMutilExprBean != null) {
                view.updateMutilName(groupMutilExprBean.getGroupName());
                groupId = groupMutilExprBean.getId();
            }
            view.updateAdapte(groupDetails);
        } else {
            groupId = groupMutilExprBean.getId();
            view.updateMutilCheck(groupMutilExprBean.isEnabled());
            view.updateMutilName(groupMutilExprBean.getGroupName());
            for (GroupMutilExprBean.GroupDetailBean bean : groupMutilExprBean.getGroupDetail()) {
                String dpName = "";
                // Names resolve as in the switch menu: the member device's name map first, then
                // the server-supplied name.
                DeviceBean member = TuyaHomeSdk.getDataInstance().getDeviceBean(bean.getDevId());
                Map<String, String> nameMap = member == null ? null : member.getDpName();
                if (nameMap != null && nameMap.size() != 0) {
                    dpName = nameMap.get(bean.getDpId() + "");
                }
                if (TextUtils.isEmpty(dpName)) {
                    dpName = bean.getDpName();
                }
                GroupExprBean.GroupDetailBean exprBean = createDetailBean(bean.getDevId(), bean.getDpId(), bean.getId(), dpName);
                if (TextUtils.equals(bean.getDevId(), devId)) {
                    selfDetailId = bean.getId();
                    groupDetails.add(0, exprBean);
                } else {
                    groupDetails.add(exprBean);
                }
                devIds.add(bean.getDevId());
            }
            view.updateAdapte(groupDetails);

        }
    }

    /**
     * Returns a new bean on every call and also leaves it in the detailBean field.
     */
    private GroupExprBean.GroupDetailBean createDetailBean(String devId, int dpId, long id, String switchName) {
        detailBean = new GroupExprBean.GroupDetailBean();
        detailBean.setDevId(devId);
        detailBean.setDpId(dpId);
        detailBean.setSwitchName(switchName);
        detailBean.setId(id);
        return detailBean;
    }

    /**
     * Despite its name, dpIds is a single dp id; the new entry is appended at the end and saved
     * immediately.
     */
    public void addDevice(String devId, int dpIds, long id, String switchName) {
        devIds.add(devId);
        groupDetails.add(createDetailBean(devId, dpIds, id, switchName));
        view.updateAdapte(groupDetails);
        saveGroup();
    }

    public ArrayList<String> getDevIds() {
        return devIds;
    }

    /**
     * Removing index 1 from a two-entry list leaves only the self entry, so the list is rebuilt as
     * the plain self entry, e.g. [self, B] becomes [self]. Other removals drop the entry by index
     * and the first matching device id. A save follows in both cases.
     */
    public void removeDevice(int index) {
        if (index == 1 && groupDetails.size() == 2) {
            applyGroup(null);
        } else {
            devIds.remove(groupDetails.get(index).getDevId());
            groupDetails.remove(index);
            view.updateAdapte(groupDetails);
        }
        saveGroup();
    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            // Save succeeded: adopt the server id if none was known yet, and reflect whether the
            // group still has linked devices; an unlinked group's name reverts to the bundle
            // default.
            case 1003:
                GroupMutilExprBean mutilExprBean = (GroupMutilExprBean) ((Result) msg.obj).obj;
                if (mutilExprBean != null && groupId == 0) {
                    groupId = mutilExprBean.getId();
                }
                if (groupDetails.size() <= 1) {
                    view.updateMutilCheck(false);
                    view.updateMutilName(defaultName);
                } else {
                    view.updateMutilCheck(true);
                }
                break;
            case 1004:
                // Save failed: the error text is shown in a confirm dialog whose confirm button
                // retries saveGroup.
                showConfirmDialog(((Result) msg.obj).error);
                break;
            case 1005:
                // Link query reply: parent rules are stored before applyGroup, so toggleGroup sees
                // the current rules.
                PanelMutilGroupLinkBean panelMutilGroupLinkBean = (PanelMutilGroupLinkBean) ((Result) msg.obj).obj;
                parentRules = panelMutilGroupLinkBean.getParentRules();
                applyGroup(panelMutilGroupLinkBean.getMultiGroup());
                break;
            case 1006:
                Result delete = (Result) msg.obj;
                ToastUtils.showToast(context, delete.error);
                break;
            // Enable or disable succeeded; the toast wording follows the current state of the
            // view's switch.
            case 1007:
                String text;
                if (view.mutilCheck()) {
                    text = context.getString(R.string.ty_device_bind_status_enable);
                } else {
                    text = context.getString(R.string.ty_device_bind_status_disable);
                }
                ToastUtils.showToast(context, text);
                break;
            case 1008:
                ToastUtils.showToast(context, R.string.fail);
                // Enable or disable failed, so the switch is inverted back.
                view.updateMutilCheck(!view.mutilCheck());
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Returns true when parent rules exist, after showing a notice whose buttons do nothing;
     * toggleGroup then reverts the switch.
     */
    public boolean checkParentRules() {
        if (parentRules != null && parentRules.size() != 0) {
            FamilyDialogUtils.showConfirmAndCancelDialog(context, "", context.getString(R.string.ty_device_bind_auto_error), context.getString(R.string.Confirm), new FamilyDialogUtils.ConfirmAndCancelListener() {
                @Override
                public void onCancelClick() {
                }

                @Override
                public void onConfirmClick() {
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Renaming needs at least one linked device besides this one.
     */
    public void showNameDialog() {
        if (groupDetails.size() <= 1) {
            ToastUtils.showToast(context, R.string.ty_device_add_link_device_tip);
        } else {
            FamilyDialogUtils.showInputDialog((Activity) context, context.getString(R.string.ty_device_bind_multi_control_group_name),
                    "",
                    view.mutilGroupName(),
                    context.getString(R.string.cancel),
                    context.getString(R.string.save),
                    new FamilyDialogUtils.InputDialogListener() {
                        @Override
                        public boolean onConfirm(String value) {
                            // The keyboard is handled before validation, so it is reached on every
                            // confirm.
                            hideKeyboard();
                            if (TextUtils.isEmpty(value)) {
                                ToastUtils.showToast(context, R.string.ty_device_name_not_empty);
                                return true;
                            }
                            // Names of up to 15 characters are accepted; a 16-character name is
                            // rejected.
                            if (value.length() > 15) {
                                ToastUtils.showToast(context, R.string.ty_device_mutil_name_limit);
                                return true;
                            }
                            view.updateMutilName(value);
                            if (groupDetails.size() > 1) {
                                saveGroup();
                            }
                            return true;
                        }
                    });
        }
    }

    public void showConfirmDialog(String devName) {
        FamilyDialogUtils.showConfirmAndCancelDialog((Activity) context, context.getString(R.string.ty_simple_confirm_title),
                devName, new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        saveGroup();
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
    }

    public void hideKeyboard() {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * The request is asynchronous, so the switch is set from the local entry count before the
     * reply comes back as 1003 or 1004.
     */
    public void saveGroup() {
        exprPresenter.saveOrUpdateGroup(buildGroupJson());
        if (groupDetails == null) {
            view.updateMutilCheck(false);
        } else if (groupDetails.size() <= 1) {
            view.updateMutilCheck(false);
        } else {
            view.updateMutilCheck(true);
        }
    }

    /**
     * The argument is the switch's new state. With no linked device or with parent rules, the
     * switch is set back and nothing is sent; otherwise the server call's result returns as 1007
     * or 1008.
     */
    public void toggleGroup(boolean migrateDeviceIsEnable) {
        if (groupDetails.size() <= 1) {
            view.updateMutilCheck(!migrateDeviceIsEnable);
            ToastUtils.showToast(context, R.string.ty_device_add_link_device_tip);
        } else {
            boolean hasParentRules = checkParentRules();
            if (hasParentRules) {
                view.updateMutilCheck(!migrateDeviceIsEnable);
            } else {
                if (migrateDeviceIsEnable) {
                    exprPresenter.enableGroup(groupId);
                } else {
                    exprPresenter.disableGroup(groupId);
                }
            }
        }
    }

    /**
     * Synchronized because the shared groupExpr bean is reused. The name comes from the view, the
     * type is always 1, and member details are sent only when there are two or more entries,
     * otherwise null.
     */
    private synchronized String buildGroupJson() {
        if (groupExpr == null) {
            groupExpr = new GroupExprBean();
        }
        groupExpr.setGroupName(view.mutilGroupName());
        groupExpr.setId(groupId);
        groupExpr.setGroupType(1);
        if (groupDetails.size() > 1) {
            groupExpr.setGroupDetailBeans(groupDetails);
        } else {
            groupExpr.setGroupDetailBeans(null);
        }
        return JSON.toJSONString(groupExpr);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The inner presenter is destroyed after the base cleanup; this class keeps its own
        // reference to it.
        exprPresenter.onDestroy();
    }

}
