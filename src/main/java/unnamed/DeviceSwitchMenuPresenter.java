/*
 * Builds the three lists of a device's switch menu: multi-control groups, parent rules and the
 * switch datapoints not already used by either. loadData asks GroupExprPresenter for the menu
 * detail, and the reply comes back to handleMessage through this presenter's handler. Groups and
 * rules are filled first and record every dp id they contain in dpIds, so updateDatapoints, which
 * runs last, can leave those switches out. When the reply has no datapoints, the switch list is
 * built from the device's schema instead, and either way it is sorted by ascending id before being
 * passed to the view.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.bean.MenuSwitchBean;
import com.tuya.smart.panel.base.bean.MenuSwitchDetailBean;
import com.tuya.smart.panel.base.view.IPanelDeviceSwitchView;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class DeviceSwitchMenuPresenter extends BasePresenter {
    /**
     * Scratch holder that is reassigned for every item built, so each list still gets its own
     * instance.
     */
    private MenuSwitchBean mBean;
    private List<MenuSwitchBean> datapointBeans = new ArrayList<>();
    private List<MenuSwitchBean> groupBeans = new ArrayList<>();
    private List<MenuSwitchBean> ruleBeans = new ArrayList<>();

    /**
     * Dp ids claimed by groups and rules in the latest detail reply, including dps of other member
     * devices; any switch whose id is in here is hidden from the datapoint list.
     */
    private List<Integer> dpIds = new ArrayList<>();
    protected IPanelDeviceSwitchView view;
    private GroupExprPresenter detailPresenter;
    private Activity activity;
    private String devId;

    public DeviceSwitchMenuPresenter(Context context, IPanelDeviceSwitchView view, String devId) {
        this.activity = (Activity) context;
        this.view = view;
        this.devId = devId;
        // The detail presenter posts its results to mHandler, which is how replies reach
        // handleMessage below.
        detailPresenter = new GroupExprPresenter(context, mHandler);
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // The order is required: groups and rules must fill dpIds before updateDatapoints
            // filters against it.
            case 1009:
                Result result = (Result) msg.obj;
                MenuSwitchDetailBean bean = (MenuSwitchDetailBean) result.getObj();
                // Without this clear, ids from an earlier reply would keep hiding switches that
                // are now free.
                dpIds.clear();
                updateMcGroups(bean.getMcGroups());
                updateParentRules(bean.getParentRules());
                updateDatapoints(bean.getDatapoints());
                view.panelHideLoading();
                break;
            case 1010:
                Result error = (Result) msg.obj;
                // A failed query only shows the error text; the lists are left as they were.
                ToastUtils.showToast(activity, error.error);
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Each group's name is its member dp names joined by single spaces, for example "Light Fan" for
     * two members. Names are looked up in each member device's own name map.
     */
    public void updateMcGroups(List<MenuSwitchDetailBean.McGroupsBean> mcGroupsBean) {
        // The view is still updated when the input is null or empty, so it then receives an empty
        // list.
        groupBeans.clear();
        if (mcGroupsBean != null && mcGroupsBean.size() > 0) {
            for (MenuSwitchDetailBean.McGroupsBean groupsBean : mcGroupsBean) {
                mBean = new MenuSwitchBean();
                mBean.setTitle(groupsBean.getGroupName());
                List<MenuSwitchDetailBean.GroupDetailBean> groupDetail = groupsBean.getGroupDetail();

                StringBuffer names = new StringBuffer();
                if (groupDetail != null && groupDetail.size() > 0) {

                    for (int i = 0; i < groupDetail.size(); i++) {

                        MenuSwitchDetailBean.GroupDetailBean detailBean = groupDetail.get(i);
                        String dpName = "";
                        // The member may be another device; a null bean, meaning it is not in the
                        // local cache, falls through to the server-supplied name.
                        DeviceBean member = TuyaHomeSdk.getDataInstance().getDeviceBean(detailBean.getDevId());
                        Map<String, String> nameMap = member == null ? null : member.getDpName();
                        if (null != nameMap && nameMap.size() != 0) {
                            // The map is keyed by the dp id as a string, e.g. 3 becomes "3"; a
                            // missing key yields null, which isEmpty treats like an empty name.
                            dpName = nameMap.get(detailBean.getDpId() + "");
                        }
                        if (TextUtils.isEmpty(dpName)) {
                            dpName = detailBean.getDpName();
                        }
                        if (i != groupDetail.size() - 1) {
                            names.append(dpName + " ");
                        } else {
                            names.append(dpName);
                        }

                        // Ids are recorded even for entries whose name ended up empty.
                        dpIds.add(detailBean.getDpId());
                    }
                }
                mBean.setName(names.toString());
                groupBeans.add(mBean);
            }

        }
        view.updateMcGroupsItemList(groupBeans);
    }

    /**
     * Same rule as the groups. Each dp found in a rule is also added to dpIds.
     */
    public void updateParentRules(List<MenuSwitchDetailBean.ParentRulesBean> parentRulesBean) {
        ruleBeans.clear();
        if (parentRulesBean != null && parentRulesBean.size() > 0) {
            for (MenuSwitchDetailBean.ParentRulesBean rulesBean : parentRulesBean) {
                mBean = new MenuSwitchBean();
                mBean.setTitle(rulesBean.getName());
                List<MenuSwitchDetailBean.DpListBean> dpList = rulesBean.getDpList();

                StringBuffer names = new StringBuffer();
                if (dpList != null && dpList.size() > 0) {
                    for (int i = 0; i < dpList.size(); i++) {
                        MenuSwitchDetailBean.DpListBean dpListBean = dpList.get(i);
                        String dpName = "";

                        // Unlike groups, every rule entry is named from this presenter's own
                        // device, not from a per-entry device.
                        Map<String, String> nameMap = TuyaHomeSdk.getDataInstance().getDeviceBean(devId).getDpName();
                        if (null != nameMap && nameMap.size() != 0) {
                            dpName = nameMap.get(dpListBean.getDpId() + "");
                        }
                        if (TextUtils.isEmpty(dpName)) {
                            dpName = dpListBean.getDpName();
                        }
                        if (i != dpList.size() - 1) {
                            names.append(dpName + " ");
                        } else {
                            names.append(dpName);
                        }
                        dpIds.add(dpListBean.getDpId());

                    }
                }
                mBean.setName(names.toString());
                ruleBeans.add(mBean);
            }
        }
        view.updateParentRulesItemList(ruleBeans);
    }

    /**
     * Keeps codes that start with "switch_" but not "switch_all" and whose id is free. For
     * example, codes switch_1, switch_2, switch_all and countdown_1 with dpIds [2] leave only
     * switch_1.
     */
    public void updateDatapoints(List<MenuSwitchDetailBean.DatapointsBean> datapointsBean) {
        if (datapointsBean == null || datapointsBean.size() == 0) {
            // The schema path updates the view itself, so this returns without a second update.
            loadSchemaDatapoints();
            return;
        }
        // Cleared only after the fallback check, because loadSchemaDatapoints clears it on its
        // own.
        datapointBeans.clear();
        for (MenuSwitchDetailBean.DatapointsBean dpsBean : datapointsBean) {
            if (dpsBean.getCode().startsWith("switch_") && !dpsBean.getCode().startsWith("switch_all") && !dpIds.contains(dpsBean.getDpId())) {
                mBean = new MenuSwitchBean();
                mBean.setId(dpsBean.getDpId());
                String dpName = "";

                Map<String, String> nameMap = TuyaHomeSdk.getDataInstance().getDeviceBean(devId).getDpName();
                if (null != nameMap && nameMap.size() != 0) {
                    dpName = nameMap.get(dpsBean.getDpId() + "");
                }
                if (TextUtils.isEmpty(dpName)) {
                    dpName = dpsBean.getName();
                }

                mBean.setTitle(dpName);
                datapointBeans.add(mBean);
            }
        }
        sortDatapoints();
        view.updateDatapointsItemList(datapointBeans);
    }

    /**
     * Asynchronous; the result arrives as message 1009 or 1010.
     */
    public void loadData() {
        detailPresenter.queryMenuDetail(devId);
    }

    /**
     * Same filter as updateDatapoints, but ids are parsed from the schema's string ids and titles
     * come from the schema name with no name-map override. An empty schema returns after clearing
     * the list and without calling the view.
     */
    public void loadSchemaDatapoints() {
        datapointBeans.clear();
        Map<String, SchemaBean> datapointsBeans = TuyaHomeSdk.getDataInstance().getDeviceBean(devId).getSchemaMap();
        if (datapointsBeans == null || datapointsBeans.size() == 0) {
            return;
        }
        for (SchemaBean dpsBean : datapointsBeans.values()) {
            if (dpsBean.getCode().startsWith("switch_") && !dpsBean.getCode().startsWith("switch_all") && !dpIds.contains(Integer.valueOf(dpsBean.getId()))) {
                mBean = new MenuSwitchBean();
                mBean.setId(Integer.valueOf(dpsBean.getId()));
                mBean.setTitle(dpsBean.getName());
                datapointBeans.add(mBean);
            }
        }
        sortDatapoints();
        view.updateDatapointsItemList(datapointBeans);
    }

    /**
     * Sorts ascending by id, e.g. ids 3, 1, 2 become 1, 2, 3; the raw Comparator casts each
     * element to MenuSwitchBean.
     */
    public void sortDatapoints() {

        Collections.sort(datapointBeans, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareById((MenuSwitchBean) o1, (MenuSwitchBean) o2);
            }

            public int compareById(MenuSwitchBean bean1, MenuSwitchBean bean2) {
                return bean1.getId() - bean2.getId();
            }
        });

    }

    @Override
    public void onDestroy() {
        // References to the activity and the detail presenter are dropped before the base class
        // cleans up.
        detailPresenter = null;
        activity = null;
        super.onDestroy();
    }

}
